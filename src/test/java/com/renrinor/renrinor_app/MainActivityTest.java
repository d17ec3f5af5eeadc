/*
 * Starts MainActivity under Robolectric and checks its setup and the channel calls answered
 * without the VPN service, including the prepare flow of VPN consent followed by the notification
 * permission, with Host giving the system's answers.
 */
package com.renrinor.renrinor_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.WindowInsetsController;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVpnService;

/** The activity's start, and the channel calls that need no service. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    @Test
    public void startSetsBarsAndRegistersPluginsAndChannel() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Bits 24 are set on the insets controller before setup, and the check after setup expects
        // setup to have cleared all of them.
        controller.get().getWindow().getDecorView();
        WindowInsetsController insets = controller.get().getWindow().getInsetsController();
        insets.setSystemBarsAppearance(24, 24);
        MainActivity activity = controller.setup().get();
        assertEquals(0, insets.getSystemBarsAppearance() & 24);
        // Setup registers one plugin and a handler for the channel name Host sends on.
        assertEquals(1, activity.engine.plugins.size());
        assertNotNull(activity.engine.c.T.handlers.get(Host.CHANNEL));

        ActivityController<MainActivity> hosted = Robolectric.buildActivity(MainActivity.class);
        // With m0 preset to a G2.o whose K0.g_2 is true, setup registers no plugins.
        hosted.get().m0 = new G2.o();
        hosted.get().m0.K0.g_2 = true;
        assertTrue(hosted.setup().get().engine.plugins.isEmpty());
    }

    @Test
    public void configStagePathAndUnknownMethod() {
        Host host = new Host();
        File expected = new File(host.activity.getFilesDir(), "pending_connect_config.json");
        // The staged config path is pending_connect_config.json in the app's files directory, and
        // an unknown method is answered not implemented.
        assertEquals(expected.getAbsolutePath(), host.call("configStagePath", null).value);
        assertTrue(host.call("reboot", null).notImplemented);
    }

    @Test
    public void prepareAsksConsentThenNotifications() {
        // A non-null prepare intent leaves consent pending, so a second prepare is refused with
        // busy. The result is cleared before consent is answered, the first reply stays open until
        // the notification permission is answered, and a later prepare then answers true.
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        Host host = new Host();
        Host.Reply reply = host.send("prepare", null);
        assertEquals("busy", host.send("prepare", null).code);
        ShadowVpnService.setPrepareResult(null);
        host.answerActivity(Activity.RESULT_OK);
        assertEquals(NOTIFICATIONS, shadowOf(host.activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(reply.done);
        host.answerPermission(true);
        assertEquals(true, reply.value);
        assertEquals(true, host.call("prepare", null).value);
    }

    @Test
    public void prepareCancelledOrRefused() {
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        Host host = new Host();
        // A cancelled consent answers false; with consent already given, a refused notification
        // permission also answers false and leaves delegate null.
        Host.Reply cancelled = host.send("prepare", null);
        host.answerActivity(Activity.RESULT_CANCELED);
        assertEquals(false, cancelled.value);

        ShadowVpnService.setPrepareResult(null);
        Host.Reply refused = host.send("prepare", null);
        assertEquals("busy", host.send("prepare", null).code);
        host.answerPermission(false);
        assertEquals(false, refused.value);
        assertNull(host.activity.delegate);
    }
}
