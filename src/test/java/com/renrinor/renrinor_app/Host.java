package com.renrinor.renrinor_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.vpn.AtomicHolder;

import channel.ActivityDelegate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import shadows.ShadowRenriNorNativeBridge;
import shadows.ShadowVpnServiceBuilder;

/**
 * Plays the parts around the app that the UI engine and Android play: sends channel calls,
 * starts the service with each intent the app sent, and idles the main looper until a reply.
 */
public final class Host {
    public static final String CHANNEL = "com.renrinor.renrinorApp/android_vpn";

    public final MainActivity activity;
    public ServiceController<RenriNorVpnService> service;
    private int startId;

    public Host() {
        ShadowRenriNorNativeBridge.reset();
        ShadowVpnServiceBuilder.reset();
        RenriNorVpnService.statusFuture = null;
        RenriNorVpnService.statusJson = "{\"connected\":false}";
        RenriNorVpnService.statusConnected = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public Reply send(String method, Object arguments) {
        Reply reply = new Reply();
        activity.engine.c.T.deliver(CHANNEL, new AtomicHolder(method, arguments), reply);
        return reply;
    }

    /** Sends a call and waits until it is answered, starting the service as the system would. */
    public Reply call(String method, Object arguments) {
        return await(send(method, arguments));
    }

    public Reply await(Reply reply) {
        long deadline = System.currentTimeMillis() + 60_000L;
        while (!reply.done && System.currentTimeMillis() < deadline) {
            deliverServiceIntents();
            shadowOf(Looper.getMainLooper()).idle();
            if (!reply.done) {
                sleep(5);
            }
        }
        return reply;
    }

    /** Starts (or restarts) the service with each intent the app has sent to it. */
    public void deliverServiceIntents() {
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(RenriNorVpnService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Answers the activity that the app started for a result. */
    public void answerActivity(int resultCode) {
        var started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, null);
    }

    /** Answers the app's pending permission request, granting it or not. */
    public void answerPermission(boolean grant) {
        var request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? 0 : -1);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** One channel reply: the value, the error, or not implemented. */
    public static final class Reply implements ActivityDelegate {
        public volatile boolean done;
        public Object value;
        public String code;
        public String message;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
            done = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            this.code = code;
            this.message = message;
            done = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            done = true;
        }

        @Override
        public String toString() {
            if (notImplemented) {
                return "not implemented";
            }
            return code != null ? "error " + code + ": " + message : String.valueOf(value);
        }
    }
}
