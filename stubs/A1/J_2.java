// Stand-in for an immutable list base: g copies the elements into an array at an offset.
package A1;

import java.util.AbstractList;

public abstract class J_2 extends AbstractList<Object> {
    // Returns the offset just past the last copied element.
    public int g(Object[] array, int offset) {
        int size = size();
        for (int i = 0; i < size; i++) {
            array[offset + i] = get(i);
        }
        return offset + size;
    }
}
