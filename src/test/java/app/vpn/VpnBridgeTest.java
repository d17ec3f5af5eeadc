package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrinor.renrinor_app.RenriNorVpnService;

import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Status text and the hand-over of a status to a waiting connect. */
@RunWith(RobolectricTestRunner.class)
public class VpnBridgeTest {
    @Test
    public void toJsonErrorEscapes() {
        assertEquals("{\"connected\":false}", VpnBridge.toJsonError(null));
        assertEquals("{\"connected\":false}", VpnBridge.toJsonError(" \n"));
        assertEquals("{\"connected\":false,\"error\":\"a\\\"b\\\\c\\r\\n\\t\\b\\u0001\\u001f\"}",
                VpnBridge.toJsonError("a\"b\\c\r\n\t\b\u0001\u001f"));
    }

    @Test
    public void publishStatusHandsAWaitingConnectItsStatusOnce() throws Exception {
        CompletableFuture<Object> waiting = new CompletableFuture<>();
        RenriNorVpnService.statusFuture = waiting;
        VpnBridge.publishStatus("{\"connected\":true}");
        assertEquals("{\"connected\":true}", waiting.get());
        assertTrue(RenriNorVpnService.statusConnected);
        assertNull(RenriNorVpnService.statusFuture);
        VpnBridge.publishStatus("not json");
        assertEquals("not json", RenriNorVpnService.statusJson);
        assertFalse(RenriNorVpnService.statusConnected);
    }
}
