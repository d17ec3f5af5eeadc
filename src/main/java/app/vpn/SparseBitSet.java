/*
 * One class serves three roles, picked by the constructor and recorded in kind. Kind 1 is a bit
 * set of 64-bit words chained through extra, lowest bits first; kind 0 is a failure callback that
 * copies bits into the AtomicLong held by an AtomicHolder; kind 2 writes next_request_ms for a
 * backend context into transport_contexts. What extra and bits hold depends on kind, and each
 * method casts extra to the type its kind stores there.
 */
package app.vpn;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicLong;

public final class SparseBitSet implements F1.d_2, e1.e_2 {
    // 0: writes bits into the holder's AtomicLong on failure,
    // 1: bit set chained in 64-bit words, 2: database update for a backend context
    public final int kind;
    public Object extra;
    public long bits;

    public SparseBitSet() {
        this.kind = 1;
        this.bits = 0L;
    }

    public boolean isBitSet(int index) {
        // Example: index 70 falls past this word and is looked up as bit 6 of the next word, which
        // is created on demand, so even a read can grow the chain.
        if (index < 64) {
            return (this.bits & (1L << index)) != 0;
        }
        if (this.extra == null) {
            this.extra = new SparseBitSet();
        }
        return ((SparseBitSet) this.extra).isBitSet(index - 64);
    }

    public void clear() {
        this.bits = 0L;
        SparseBitSet sparseBitSet = (SparseBitSet) this.extra;
        if (sparseBitSet != null) {
            sparseBitSet.clear();
        }
    }

    /**
     * Counts set bits strictly below index; the index >= 64 branches take the whole word because
     * 1L << 64 equals 1L in Java, which would make the mask 0. Example: bits 0b1011, index 2, mask
     * 0b11, result 2.
     */
    public int countSetBitsBelow(int index) {
        SparseBitSet sparseBitSet = (SparseBitSet) this.extra;
        if (sparseBitSet != null) {
            if (index < 64) {
                return Long.bitCount(this.bits & ((1L << index) - 1L));
            }
            return sparseBitSet.countSetBitsBelow(index - 64) + Long.bitCount(this.bits);
        }
        if (index >= 64) {
            return Long.bitCount(this.bits);
        }
        return Long.bitCount(this.bits & ((1L << index) - 1L));
    }

    public SparseBitSet(AtomicHolder atomicHolder, long value) {
        this.kind = 0;
        this.extra = atomicHolder;
        this.bits = value;
    }

    @Override
    public void l(Exception exc) {
        ((AtomicLong) ((AtomicHolder) this.extra).value).set(this.bits);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                if (this.extra == null) {
                    return Long.toBinaryString(this.bits);
                }
                return ((SparseBitSet) this.extra).toString() + "xx" + Long.toBinaryString(this.bits);
            default:
                return super.toString();
        }
    }

    // Stores next_request_ms for the backend context, inserting the row when no row was updated
    @Override
    public Object apply(Object input) {
        long nextRequestMs = this.bits;
        String[] whereArgs = new String[2];
        Y0.b_2 backendContext = (Y0.b_2) this.extra;
        SQLiteDatabase database = (SQLiteDatabase) input;
        ContentValues values = new ContentValues();
        values.put("next_request_ms", Long.valueOf(nextRequestMs));
        whereArgs[0] = backendContext.a;
        V0.c_2 priority = backendContext.c;
        whereArgs[1] = String.valueOf(h1.a_2.a(priority));
        // update returns the number of rows changed; zero means no row matches this name and
        // priority, so the key columns are added and the row is inserted.
        if (database.update("transport_contexts", values, "backend_name = ? and priority = ?", whereArgs) < 1) {
            values.put("backend_name", backendContext.a);
            values.put("priority", Integer.valueOf(h1.a_2.a(priority)));
            database.insert("transport_contexts", null, values);
        }
        return null;
    }

    public SparseBitSet(long nextRequestMs, Y0.b_2 backendContext) {
        this.kind = 2;
        this.bits = nextRequestMs;
        this.extra = backendContext;
    }
}
