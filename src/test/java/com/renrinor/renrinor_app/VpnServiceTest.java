/*
 * Runs the VPN jobs end to end under Robolectric. Each test stages a config through Host, sends
 * channel calls and lets Host start the service with each intent the app sent, then checks the
 * device recorded by ShadowVpnServiceBuilder, stored runtime preferences, notification 1001, the
 * network callback and tile refresh requests. setUp swaps the static tile controller for a
 * recorder, makes VPN prepare succeed and grants the notification permission. tearDown restores
 * the static timeout and controller, destroys any started service and resets the builder, because
 * those statics outlive a test.
 */
package com.renrinor.renrinor_app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;
import android.service.quicksettings.Tile;

import com.renrinor.android.RenriNorNativeBridge;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowVpnService;

import renrinor.vpn.helpers.CallTask;
import renrinor.vpn.helpers.TileController;
import renrinor.vpn.helpers.VpnNetworkTracker;

import shadows.ShadowVpnServiceBuilder;

/** The VPN jobs through the channel, the service, the TUN device and the native core. */
@RunWith(RobolectricTestRunner.class)
public class VpnServiceTest {
    /**
     * One server, MTU 1380, one route and one DNS server; the connect test reads each back from
     * the built device.
     */
    private static final String CONFIG = "{\"transport\":{\"server\":\"vpn.example.org:443\","
            + "\"tls\":{\"trust\":{\"mode\":\"pin\"}}},\"proxy\":{\"tun\":{\"mtu\":1380,"
            + "\"routes\":[\"10.0.0.0/8\"],\"dns\":[\"9.9.9.9\"]}}}";

    private final List<ComponentName> tileRequests = new ArrayList<>();
    private Host host;

    @Before
    public void setUp() {
        // Records each requested tile instead of asking the platform, so tests count refreshes:
        // one after connect, two after disconnect.
        VpnTileService.tileController = new TileController() {
            @Override
            public void requestTileUpdate(Context context, ComponentName tile) {
                tileRequests.add(tile);
            }
        };
        host = new Host();
        ShadowVpnService.setPrepareResult(null);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    @After
    public void tearDown() {
        VpnTileService.tileController = new TileController();
        CallTask.connectTimeoutMillis = 30_000L;
        if (host.service != null) {
            host.service.destroy();
        }
        ShadowVpnServiceBuilder.reset();
    }

    /**
     * Writes the config to the staged path and connects with that path; call keeps delivering
     * service intents and idling the main looper until the reply arrives.
     */
    private Host.Reply connect(String config) throws Exception {
        String path = (String) host.call("configStagePath", null).value;
        Files.writeString(new File(path).toPath(), config, StandardCharsets.UTF_8);
        return host.call("connect", path);
    }

    /**
     * Waits for an empty task on the service's commandExecutor, used as a barrier after commands
     * the service has queued.
     */
    private RenriNorVpnService service() throws Exception {
        RenriNorVpnService service = host.service.get();
        service.commandExecutor.submit(() -> { }).get();
        return service;
    }

    /**
     * The service keeps the runtime config here under runtime_config_json; the restart test shows
     * that a stored config makes a null-intent start reconnect.
     */
    private SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("renrinor_android_vpn_runtime", 0);
    }

    private NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    @Test
    public void connectBuildsTunnelThenDisconnectTearsDown() throws Exception {
        Host.Reply reply = connect(CONFIG);
        assertTrue(new JSONObject((String) reply.value).getBoolean("connected"));
        // The staged file is gone once connect has answered.
        assertFalse(new File((String) host.call("configStagePath", null).value).exists());
        ShadowVpnServiceBuilder.Device device = ShadowVpnServiceBuilder.lastDevice();
        assertEquals(1380, device.mtu());
        assertEquals("[10.0.85.2/32, fd00:0:0:0:0:0:0:2/64]", device.addresses().toString());
        assertEquals("[10.0.0.0/8]", device.routes().toString());
        assertEquals("9.9.9.9", device.dnsServers().get(0).getHostAddress());
        // The app's own package is excluded from the tunnel.
        assertEquals(List.of("com.renrinor.renrinor_app"), device.disallowedApplications());
        String kept = stored().getString("runtime_config_json", null);
        // The stored copy gains client.mode development, which CONFIG lacks.
        assertEquals("development", new JSONObject(kept).getJSONObject("client").getString("mode"));
        assertEquals(2131165302, shadowOf(notifications()).getNotification(1001).icon);
        RenriNorVpnService service = service();
        ConnectivityManager connectivity = service.getSystemService(ConnectivityManager.class);
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().contains(service.networkCallback));
        assertEquals(1, tileRequests.size());
        assertTrue(new JSONObject((String) host.call("status", null).value).has("packets_in"));

        // Disconnect is answered at once with null, before the service has handled it; the stop
        // intent is only delivered and processed in the next two lines.
        Host.Reply disconnect = host.send("disconnect", null);
        assertTrue(disconnect.done);
        assertNull(disconnect.value);
        host.deliverServiceIntents();
        service();
        // After teardown the tunnel is inactive and closed, the callback is unregistered, the
        // stored config and notification are removed, the status is reset, stopSelf was called,
        // and a second tile refresh was requested.
        assertFalse(service.vpnActive.get());
        assertTrue(device.isTunnelClosed());
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        assertFalse(stored().contains("runtime_config_json"));
        assertEquals("{\"connected\":false}", RenriNorVpnService.statusJson);
        assertNull(shadowOf(notifications()).getNotification(1001));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(2, tileRequests.size());
        assertEquals("{\"connected\":false}", host.call("status", null).value);
    }

    @Test
    public void connectRefusedBeforeTheService() {
        assertEquals("invalid_args", host.call("connect", null).code);
        assertEquals("invalid_args", host.call("connect", " ").code);
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        assertEquals("permission_required", host.call("connect", "/x").code);
        ShadowVpnService.setPrepareResult(null);
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions("android.permission.POST_NOTIFICATIONS");
        assertEquals("permission_required", host.call("connect", "/x").code);
        assertNull(host.service);
    }

    @Test
    public void connectFailuresAnswerTheError() throws Exception {
        // A failed connect is still answered as a value, JSON with connected false and the error
        // text, and the empty config also makes the service stop itself.
        Host.Reply empty = connect("");
        assertEquals("{\"connected\":false,\"error\":\"Пустая конфигурация Android VPN\"}", empty.value);
        assertTrue(shadowOf(host.service.get()).isStoppedBySelf());

        // A config without transport is refused with transport missing and leaves no notification
        // behind.
        JSONObject refused = new JSONObject((String) connect("{\"proxy\":{}}").value);
        assertFalse(refused.getBoolean("connected"));
        assertEquals("transport missing", refused.getString("error"));
        service();
        assertNull(shadowOf(notifications()).getNotification(1001));

        // A route without a prefix length is rejected as an invalid CIDR and leaves the tunnel
        // inactive.
        JSONObject rejected = new JSONObject((String) connect(CONFIG.replace("10.0.0.0/8", "10.0.0.0")).value);
        assertEquals("Некорректный CIDR: 10.0.0.0", rejected.getString("error"));
        assertFalse(service().vpnActive.get());
    }

    @Test
    public void connectWithoutAnswerTimesOut() {
        // With a 50 ms limit and only the main looper idled, no service intent is delivered and no
        // status arrives, so the waiting connect ends with code timeout.
        CallTask.connectTimeoutMillis = 50L;
        String path = (String) host.call("configStagePath", null).value;
        Host.Reply reply = host.send("connect", path);
        while (!reply.done) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("timeout", reply.code);
    }

    @Test
    public void statusAndSplitPolicy() throws Exception {
        assertEquals("{\"connected\":false}", host.call("status", null).value);
        // Forcing statusConnected with no core running makes status answer connected false with an
        // error, and clears the flag.
        RenriNorVpnService.statusConnected = true;
        String failed = (String) host.call("status", null).value;
        assertFalse(new JSONObject(failed).getBoolean("connected"));
        assertTrue(new JSONObject(failed).has("error"));
        assertFalse(RenriNorVpnService.statusConnected);

        // A blank policy gets invalid_args, unparsable JSON gets split_policy_failed, and a
        // one-app exclude policy reports one rule.
        assertEquals("invalid_args", host.call("updateSplitPolicy", " ").code);
        assertEquals("split_policy_failed", host.call("updateSplitPolicy", "{").code);
        String answer = (String) host.call("updateSplitPolicy", "{\"mode\":\"exclude\",\"apps\":[\"a\"]}").value;
        assertEquals(1, new JSONObject(answer).getInt("rules"));
    }

    @Test
    public void packetsFlowThroughTheCoreAndALoopErrorStopsTheTunnel() throws Exception {
        connect(CONFIG);
        ShadowVpnServiceBuilder.Device device = ShadowVpnServiceBuilder.lastDevice();
        // A packet written on the device's peer side comes back unchanged; the reads loop because
        // one read may return fewer bytes than asked.
        byte[] packet = {0x45, 0, 0, 20, 1, 2, 3, 4};
        device.peerOutput().write(packet);
        byte[] back = new byte[packet.length];
        int read = 0;
        while (read < back.length) {
            read += device.peerInput().read(back, read, back.length - read);
        }
        assertArrayEquals(packet, back);

        // Disconnecting the core behind the service makes the packet loop fail. The loop polls up
        // to 1000 times, 5 ms apart, for the TUN write error in the status, after which the tunnel
        // is inactive.
        RenriNorNativeBridge.INSTANCE.nativeDisconnect();
        for (int i = 0; i < 1000 && !RenriNorVpnService.statusJson.contains("Ошибка записи в TUN"); i++) {
            Host.sleep(5);
        }
        assertTrue(RenriNorVpnService.statusJson.contains("Ошибка записи в TUN"));
        assertFalse(host.service.get().vpnActive.get());
    }

    @Test
    public void networkMonitorFollowsTheUnderlyingNetwork() throws Exception {
        connect(CONFIG);
        RenriNorVpnService service = service();
        VpnNetworkTracker tracker = service.networkCallback;
        // The first network seen counts no change; switching to the second counts one and records
        // its handle; losing both resets the handle to 0 and counts a second change.
        Network first = ShadowNetwork.newInstance(1);
        Network second = ShadowNetwork.newInstance(2);
        tracker.onAvailable(first);
        assertEquals(0, changes());
        tracker.onAvailable(second);
        assertEquals(second.getNetworkHandle(), service.lastNetworkHandle);
        assertEquals(1, changes());
        tracker.onLost(second);
        tracker.onLost(first);
        assertEquals(0L, service.lastNetworkHandle);
        assertEquals(2, changes());
    }

    private static int changes() throws Exception {
        return new JSONObject(RenriNorNativeBridge.INSTANCE.nativeGetStatus()).getInt("network_changes");
    }

    @Test
    public void restartRevokeDestroyAndTaskRemoval() throws Exception {
        // Without a stored config, an unknown action or a null intent returns 2 and the service
        // stops itself.
        RenriNorVpnService fresh = Robolectric.buildService(RenriNorVpnService.class).create().get();
        assertEquals(2, fresh.onStartCommand(new Intent("unknown"), 0, 1));
        assertEquals(2, fresh.onStartCommand(null, 0, 2));
        assertTrue(shadowOf(fresh).isStoppedBySelf());

        // With a stored config, a null-intent start returns 1 and brings the tunnel up from it.
        // Removing the task keeps it running, and onDestroy stops it but keeps the config.
        stored().edit().putString("runtime_config_json", CONFIG).commit();
        RenriNorVpnService restarted = Robolectric.buildService(RenriNorVpnService.class).create().get();
        assertEquals(1, restarted.onStartCommand(null, 0, 1));
        restarted.commandExecutor.submit(() -> { }).get();
        assertTrue(restarted.vpnActive.get());
        assertEquals(CONFIG, stored().getString("runtime_config_json", null));
        restarted.onTaskRemoved(null);
        assertTrue(restarted.vpnActive.get());
        restarted.onDestroy();
        assertFalse(restarted.vpnActive.get());
        assertEquals(CONFIG, stored().getString("runtime_config_json", null));

        // A system revoke after a connect puts the revoke message in the status and drops the
        // stored config.
        connect(CONFIG);
        service().onRevoke();
        assertTrue(RenriNorVpnService.statusJson.contains("VPN-разрешение отозвано системой"));
        assertFalse(stored().contains("runtime_config_json"));
    }

    @Test
    public void tileShowsTheStatus() {
        VpnTileService tile = Robolectric.buildService(VpnTileService.class).create().get();
        RenriNorVpnService.statusConnected = true;
        tile.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        RenriNorVpnService.statusConnected = false;
        tile.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }
}
