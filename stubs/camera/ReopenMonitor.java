// Stand-in for an AndroidX camera internal: the reopen monitor that knows its controller and
// whether the next attempt must force the open.
package camera;

public class ReopenMonitor {
    public CameraController controller;
    public boolean forceOpen;

    public boolean shouldForceOpen() {
        return forceOpen;
    }
}
