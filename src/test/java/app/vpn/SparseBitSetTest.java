/*
 * Exercises three kinds of SparseBitSet: the chained bit set, kind 0 writing into an AtomicHolder,
 * and kind 2 writing a row of an in-memory transport_contexts table through Robolectric's SQLite.
 */
package app.vpn;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import java.util.concurrent.atomic.AtomicLong;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SparseBitSetTest {
    // chained bits: read past 64, count below, binary toString, clear
    @Test
    public void chainedBits() {
        var s = new SparseBitSet();
        // 0b1011 sets bits 0, 1 and 3, so two lie below 2, three below 70, and bit 70 is clear.
        s.bits = 0b1011;
        assertEquals("2 3 false", s.countSetBitsBelow(2) + " " + s.countSetBitsBelow(70) + " " + s.isBitSet(70));
        ((SparseBitSet) s.extra).bits = 0b100000;
        assertTrue(s.isBitSet(69) && s.isBitSet(3) && !s.isBitSet(2));
        // toString prints the chained bits, then xx, then this set's own bits in binary.
        assertEquals("3 4 100000xx1011", s.countSetBitsBelow(69) + " " + s.countSetBitsBelow(70) + " " + s);
        s.clear();
        assertEquals("0xx0", s.toString());
    }

    // kind 0 stores its bits in the holder's AtomicLong on failure
    @Test
    public void storesBitsOnFailure() {
        var holder = new AtomicHolder(null, null);
        holder.value = new AtomicLong();
        new SparseBitSet(holder, 42).l(null);
        assertEquals(42, ((AtomicLong) holder.value).get());
    }

    // kind 2 updates next_request_ms for backend and priority, else inserts
    @Test
    public void updatesTransportContext() {
        var db = SQLiteDatabase.create(null);
        db.execSQL("create table transport_contexts (backend_name TEXT, priority INTEGER, next_request_ms INTEGER)");
        db.execSQL("insert into transport_contexts values ('b', 0, 1), ('x', 2, 1)");
        var c = new Y0.b_2() {{ a = "b"; c = V0.c_2.HIGHEST; }};
        // No b row with priority 2 exists at first, so 5 is inserted and 9 then overwrites it;
        // DEFAULT matches the b0 row, which goes from 1 to 7, and x2 is untouched.
        new SparseBitSet(5, c).apply(db);
        new SparseBitSet(9, c).apply(db);
        c.c = V0.c_2.DEFAULT;
        new SparseBitSet(7, c).apply(db);
        assertEquals("b0:7,b2:9,x2:1", android.database.DatabaseUtils.stringForQuery(db, "select group_concat(r) from"
                + " (select backend_name || priority || ':' || next_request_ms r from transport_contexts order by 1)", null));
        db.close();
    }
}
