// Stand-in for a trace label helper: trims a section name to the 127 characters Trace accepts.
package common;

public final class TraceLabels {
    public static String label(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
