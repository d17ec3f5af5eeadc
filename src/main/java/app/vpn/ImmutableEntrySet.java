/*
 * A read-only entry-set view over the map T_2 and an entries array. Membership is decided by
 * looking the candidate's key up in the map, while iteration and array copying both go through an
 * O_2 list view that is built on first use and kept in the inherited field Q. Size is whatever
 * entryCount holds, which the constructor sets to 1.
 */
package app.vpn;

import java.util.Iterator;
import java.util.Map;

import A1.J_2;
import A1.K_2;
import A1.O_2;
import A1.T_2;

public final class ImmutableEntrySet extends K_2 {
    public final transient Object[] entries;
    public final transient T_2 map;
    public final transient int entryCount;

    public ImmutableEntrySet(T_2 map, Object[] entries) {
        this.map = map;
        this.entries = entries;
        this.entryCount = 1;
    }

    @Override
    public final boolean contains(Object candidate) {
        if (!(candidate instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) candidate;
        Object key = entry.getKey();
        Object value = entry.getValue();
        // A null value never matches, so an entry (k, null) is rejected even when k is present in
        // the map.
        return value != null && value.equals(this.map.get(key));
    }

    @Override
    public final int g(Object[] array, int offset) {
        // the list view is created on first use and cached in the inherited field
        J_2 list = this.Q;
        if (list == null) {
            list = new O_2(this);
            this.Q = list;
        }
        return list.g(array, offset);
    }

    @Override
    public final Iterator iterator() {
        J_2 list = this.Q;
        if (list == null) {
            list = new O_2(this);
            this.Q = list;
        }
        return list.listIterator(0);
    }

    @Override
    public final int size() {
        return this.entryCount;
    }
}
