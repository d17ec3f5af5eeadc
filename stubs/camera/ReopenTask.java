// Stand-in for an AndroidX camera internal: a scheduled reopen attempt that can be cancelled.
package camera;

public class ReopenTask {
    public boolean cancelled;
    public ReopenMonitor monitor;
}
