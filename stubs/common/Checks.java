// Stand-in for a common precondition helper: throws when a required state does not hold.
package common;

public final class Checks {
    public static void require(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
