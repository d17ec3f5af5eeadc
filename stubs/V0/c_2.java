// Stand-in for the transport priority enum.
package V0;

public enum c_2 {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
