/*
 * Checks TunnelTask, whose last constructor argument picks what run does. Kinds 2 to 4 pass a
 * total result, a progress result or a failure to the callback held by a CaptureCallbackWrapper.
 * Kind 5 hands a code, message and details to an EventForwarder's sink.
 */
package renrinor.vpn.helpers;

import static org.junit.Assert.assertEquals;

import android.hardware.camera2.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TunnelTaskTest {
    // kinds 2, 3, 4 forward to the wrapped callback
    @Test
    public void forwardsCapture() {
        // Shadow.newInstanceOf builds a CaptureRequest with no camera; the callbacks compare the
        // request they get against it by identity.
        var r = org.robolectric.shadow.api.Shadow.newInstanceOf(CaptureRequest.class);
        var got = new ArrayList<>();
        var w = new camera.CaptureCallbackWrapper() {{ callback = new CameraCaptureSession.CaptureCallback() {
            public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest q, TotalCaptureResult t) { got.addAll(List.of("c", q == r, t)); }
            public void onCaptureProgressed(CameraCaptureSession s, CaptureRequest q, CaptureResult p) { got.addAll(List.of("p", q == r, p)); }
            public void onCaptureFailed(CameraCaptureSession s, CaptureRequest q, CaptureFailure f) { got.addAll(List.of("f", q == r, f)); }
        }; }};
        var t = TotalCaptureResultBuilder.newBuilder().build();
        var p = ShadowCaptureResult.newCaptureResult();
        var f = new CaptureFailure(r, 0, false, 1, 1, null);
        // The second argument is null in every call here and the callbacks never read it.
        new TunnelTask(w, null, r, t, 2).run();
        new TunnelTask(w, null, r, p, 3).run();
        new TunnelTask(w, null, r, f, 4).run();
        assertEquals(List.of("c", true, t, "p", true, p, "f", true, f), got);
    }

    // other kinds send an error to the event sink
    @Test
    public void sendsError() {
        var got = new ArrayList<>();
        var e = new events.EventForwarder() {{ sink = (c, m, d) -> got.addAll(List.of(c, m, d)); }};
        // For this kind the second to fourth arguments are the code, message and details.
        new TunnelTask(e, "code", "message", 7, 5).run();
        assertEquals(List.of("code", "message", 7), got);
    }
}
