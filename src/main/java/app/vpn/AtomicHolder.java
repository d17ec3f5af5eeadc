package app.vpn;

import java.util.Collection;

/**
 * A channel call (its method name and arguments), or, for SparseBitSet kind 0, the holder whose
 * value is the AtomicLong that receives the bits.
 */
public final class AtomicHolder {
    public final String method;

    public final Object arguments;

    public Object value;

    public AtomicHolder(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The size of a collection, or 10 for any other iterable, as a list capacity. */
    public static int sizeOf(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
