package app.collections;

import static org.junit.Assert.assertEquals;

import java.util.*;
import org.junit.Test;

public class SetUtilsTest {
    // difference keeps order and drops what the other set holds
    @Test
    public void difference() {
        var self = new LinkedHashSet<>(List.of("c", "a", "b", "d"));
        assertEquals(List.of("c", "b"), new ArrayList<>(SetUtils.difference(self, Set.of("a", "d", "x"))));
    }

    // setOf: empty, singleton, or ordered without duplicates
    @Test
    public void setOf() {
        assertEquals(Set.of(), SetUtils.setOf());
        assertEquals(Set.of("a"), SetUtils.setOf("a"));
        assertEquals(List.of("b", "a"), new ArrayList<>(SetUtils.setOf("b", "a", "b")));
    }
}
