// Stand-in for an AndroidX camera compat internal: relays availability events to a platform callback.
package cameracompat;

import android.hardware.camera2.CameraManager;

public class AvailabilityRelay {
    public CameraManager.AvailabilityCallback callback;
}
