// Stand-in for an AndroidX camera internal: wraps the capture callback that events are forwarded to.
package camera;

public class CaptureCallbackWrapper {
    public Object callback;
}
