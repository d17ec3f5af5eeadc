// Stand-in for an activity helper that keeps one runnable waiting to be run.
package activity;

public class PendingRunner {
    public Runnable pending;
}
