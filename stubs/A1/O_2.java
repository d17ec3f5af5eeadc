// Stand-in for an immutable list view over an ImmutableEntrySet's entries array.
package A1;

import app.vpn.ImmutableEntrySet;

import java.util.Objects;

public final class O_2 extends J_2 {
    private final ImmutableEntrySet set;

    public O_2(ImmutableEntrySet set) {
        this.set = set;
    }

    @Override
    public Object get(int index) {
        Objects.checkIndex(index, set.entryCount);
        return set.entries[index];
    }

    @Override
    public int size() {
        return set.entryCount;
    }
}
