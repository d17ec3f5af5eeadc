/*
 * Picks a window controller by API level when the activity is created. Once the engine is
 * configured, it opens the android_vpn method channel. The channel and the two launchers each use
 * VpnChannelHandler, with ids 0, 1 and 2. A single-thread executor lives until onDestroy.
 */
package com.renrinor.renrinor_app;

import A1.D5;
import A1.t1;
import A1.x6;

import renrinor.vpn.helpers.VpnChannelHandler;

import G2.p_2;

import H2.c_2;

import channel.ActivityDelegate;

import R2.i_2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import d.f_2;

import e.a_2;

import h0.T_2;
import h0.U_2;
import h0.V_2;
import h0.W_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends p_2 {
    public final f_2 permissionLauncher = m(new VpnChannelHandler(this, 1), new a_2(2));
    public final f_2 settingsLauncher = m(new VpnChannelHandler(this, 2), new a_2(1));
    public ActivityDelegate delegate;
    /**
     * One worker thread, so submitted tasks run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final boolean hasNotificationPermission() {
        // Below API 33, notifications need no runtime permission, so only newer devices check the
        // grant.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || D5.a(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        x6 windowController;
        super.onCreate(bundle);
        Window window = getWindow();
        // Forces the decor view to be created.
        window.getDecorView();
        int sdkInt = Build.VERSION.SDK_INT;
        // Newest API first: 35 and up uses W_2, 30 and up V_2, 26 and up U_2, else T_2; for
        // example, API 31 gets V_2.
        if (sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            windowController = new W_2(window);
        } else if (sdkInt >= Build.VERSION_CODES.R) {
            windowController = new V_2(window);
        } else if (sdkInt >= Build.VERSION_CODES.O) {
            windowController = new U_2(window);
        } else {
            windowController = new T_2(window);
        }
        windowController.b(false);
        windowController.a(false);
    }

    @Override
    public final void f(c_2 flutterEngine) {
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");
        G2.o activityDelegate = this.m0;
        // t1.a runs when m0 is null or its K0.g_2 flag is false.
        if (activityDelegate == null || !activityDelegate.K0.g_2) {
            t1.a(flutterEngine);
        }
        // Channel through which the Flutter side controls the VPN.
        new i_2(flutterEngine.c.T, "com.renrinor.renrinorApp/android_vpn", 1).b(new VpnChannelHandler(this, 0));
    }

    @Override
    public final void onDestroy() {
        // Stops the executor before teardown, interrupting running work and dropping queued tasks.
        this.executor.shutdownNow();
        super.onDestroy();
    }
}
