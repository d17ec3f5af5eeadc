// Stand-in for a registry interface that takes a key and a value.
package Z1;

public interface d_2 {
    void a(Object key, Object value);
}
