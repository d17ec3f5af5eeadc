// Stand-in for an AndroidX camera internal: the device state callback bound to a controller.
package camera;

public class DeviceCallback {
    public CameraController controller;
}
