package app.vpn;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class ImmutableEntrySetTest {
    final Object a = Map.entry("a", 1);
    final ImmutableEntrySet set = new ImmutableEntrySet(new A1.T_2(Map.of("a", 1)), new Object[] {a, Map.entry("b", 2)});

    // contains an entry whose non-null value equals the map's
    @Test
    public void contains() {
        assertTrue(set.contains(Map.entry("a", 1)));
        assertFalse(set.contains(Map.entry("a", 2)));
        assertFalse(set.contains(new AbstractMap.SimpleEntry<>("z", null)));
    }

    // iterator and array copy share one lazily cached list view; size is 1
    @Test
    public void sharesCachedView() {
        assertSame(a, set.iterator().next());
        assertNotNull(set.Q);
        var other = new ImmutableEntrySet(null, new Object[] {"x"});
        var array = new Object[2];
        assertEquals(1, other.g(array, 0));
        set.Q = other.Q;
        assertEquals(2, set.g(array, 1));
        assertEquals(List.of("x", "x", "x"), List.of(array[0], array[1], set.iterator().next()));
        assertEquals(1, set.size());
    }
}
