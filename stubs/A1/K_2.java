// Stand-in for an immutable set base: a cached list view and a copy-into-array hook.
package A1;

import java.util.AbstractSet;

public abstract class K_2 extends AbstractSet<Object> {
    public transient J_2 Q;

    public abstract int g(Object[] array, int offset);
}
