// Stand-in for an AndroidX camera internal: the camera controller state the helper tasks read,
// recording open, forced-open and refresh requests.
package camera;

import java.util.ArrayList;
import java.util.List;

public class CameraController {
    public CameraState state;
    public final List<Boolean> openRequests = new ArrayList<>();
    public final List<Boolean> forceOpenRequests = new ArrayList<>();
    public int refreshCount;

    public void openDevice(boolean fromScheduledTask) {
        openRequests.add(fromScheduledTask);
    }

    public void forceOpenDevice(boolean fromScheduledTask) {
        forceOpenRequests.add(fromScheduledTask);
    }

    public void refresh() {
        refreshCount++;
    }
}
