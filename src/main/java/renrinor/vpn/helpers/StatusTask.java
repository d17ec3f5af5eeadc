/*
 * Reads VpnBridge.getStatus on the worker thread and posts one answer to the activity's UI thread:
 * the status through SuccessReporter kind 2, or any Throwable through FailureReporter kind 0.
 */
package renrinor.vpn.helpers;

import app.vpn.VpnBridge;

import channel.ActivityDelegate;

import com.renrinor.renrinor_app.MainActivity;

/**
 * Reads the VPN status off the UI thread and answers it there (kind 0).
 */
public final class StatusTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final ActivityDelegate result;

    public StatusTask(MainActivity activity, int kind, ActivityDelegate result) {
        this.kind = kind;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            final var status = VpnBridge.getStatus();
            activity.runOnUiThread(new SuccessReporter(result, status, 2));
        } catch (Throwable error) {
            activity.runOnUiThread(new FailureReporter(result, error, 0));
        }
    }
}
