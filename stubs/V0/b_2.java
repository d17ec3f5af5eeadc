// Stand-in for a transport value type whose instance serves as the event store's constant.
package V0;

public final class b_2 {
}
