// Stand-in for a tracing helper whose level field is read before trace sections begin.
package tracing;

public final class TraceHelper {
    public static int level;
}
