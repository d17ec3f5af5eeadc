// Stand-in for an event store's database function, applied to an open database.
package e1;

public interface e_2 {
    Object apply(Object input);
}
