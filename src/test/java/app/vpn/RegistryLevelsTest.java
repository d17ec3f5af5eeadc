/*
 * Loads each registry class and checks the bindings it appends to RegistryUtil.registered: ids
 * over an inclusive range, in order, each with Options.DEFAULT.
 */
package app.vpn;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class RegistryLevelsTest {
    // loading each registers exactly its bindings with DEFAULT; a() throws
    @Test
    public void registersBindings() throws Exception {
        Object[][] table = {{RegistryLevel1.class, 1, 1}, {RegistryLevels1to3.class, 1, 3}, {RegistryLevels1to3Alt.class, 1, 3},
            {RegistryLevels1to7.class, 1, 7}, {RegistryLevels1to14.class, 1, 14}, {RegistryLevels1to15.class, 1, 15},
            {RegistryLevels3to5.class, 3, 5}};
        var all = RegistryUtil.registered;
        for (var row : table) {
            int before = all.size();
            // Reading the static INSTANCE field initializes the class, which is when its bindings
            // are added, so the new entries are those past before.
            var r = (Z1.d_2) ((Class<?>) row[0]).getField("INSTANCE").get(null);
            var ids = new ArrayList<>();
            for (var e : all.subList(before, all.size())) {
                assertSame(Options.DEFAULT, e.getValue().options);
                ids.add(e.getValue().id);
            }
            // Removing from the front checks each id in sequence, for RegistryLevels3to5 that is
            // 3, 4, 5, and the emptiness check after it rejects any extra id.
            for (int id = (int) row[1]; id <= (int) row[2]; id++) assertEquals(row[0] + "", id, ids.remove(0));
            assertEquals(List.of(), ids);
            assertEquals("Unsupported key: k", assertThrows(UnsupportedOperationException.class, () -> r.a("k", 1)).getMessage());
        }
    }
}
