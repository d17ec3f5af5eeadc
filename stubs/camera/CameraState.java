// Stand-in for an AndroidX camera internal: the camera controller's internal states.
package camera;

public enum CameraState {
    PENDING_OPEN,
    OPENING_WITH_ERROR,
    OPENED,
    REOPENING,
    REOPENING_QUIRK
}
