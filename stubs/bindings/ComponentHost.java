// Stand-in for a binding host that keeps its components in an indexed map.
package bindings;

public class ComponentHost {
    public Object components;
}
