package com.renrinor.renrinor_app;

import android.app.Activity;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The start: launches MainActivity and sends the channel calls the UI side would send, doing the
 * system's part in between. Run with -Dtest=RunApp -Dconfig=FILE [-Dpolicy=FILE].
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        String config = Files.readString(Path.of(System.getProperty("config")), StandardCharsets.UTF_8);
        String policyFile = System.getProperty("policy");
        // A fresh device: VPN consent is not yet given.
        ShadowVpnService.setPrepareResult(new Intent("android.net.VpnService.PREPARE"));
        Host host = new Host();

        Host.Reply stage = host.call("configStagePath", null);
        print("configStagePath", stage);
        Files.writeString(Path.of((String) stage.value), config, StandardCharsets.UTF_8);

        Host.Reply prepare = host.send("prepare", null);
        // The user accepts the consent dialog, then allows notifications.
        ShadowVpnService.setPrepareResult(null);
        host.answerActivity(Activity.RESULT_OK);
        if (!prepare.done) {
            host.answerPermission(true);
        }
        print("prepare", host.await(prepare));

        print("connect", host.call("connect", stage.value));
        print("status", host.call("status", null));
        if (policyFile != null && !policyFile.isEmpty()) {
            String policy = Files.readString(Path.of(policyFile), StandardCharsets.UTF_8);
            print("updateSplitPolicy", host.call("updateSplitPolicy", policy));
        }
        print("disconnect", host.call("disconnect", null));
        // The service handles the disconnect on its own thread; the host starts it, then asks.
        host.deliverServiceIntents();
        host.service.get().commandExecutor.submit(() -> { }).get();
        print("status", host.call("status", null));
    }

    private static void print(String method, Host.Reply reply) {
        System.out.println(method + " -> " + reply);
    }
}
