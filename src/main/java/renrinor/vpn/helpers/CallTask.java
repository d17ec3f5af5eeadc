/*
 * Worker-thread task whose kind picks the job. Kind 1 waits on a CompletableFuture for a connect's
 * status string; any other kind passes a split-policy string to the native bridge. Each branch
 * posts exactly one answer through activity.runOnUiThread, so the ActivityDelegate is only
 * answered on the UI thread.
 */
package renrinor.vpn.helpers;

import channel.ActivityDelegate;

import com.renrinor.android.RenriNorNativeBridge;
import com.renrinor.renrinor_app.MainActivity;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs on the activity's executor and answers on the UI thread. Kind 1 waits for the status of a
 * connect; kind 0 hands a split policy to the native core.
 */
public final class CallTask implements Runnable {
    /** How long a connect waits for the service's status. */
    public static long connectTimeoutMillis = 30_000L;

    public final int kind;
    public final Object subject;
    public final MainActivity activity;
    public final ActivityDelegate result;

    public CallTask(Object subject, MainActivity activity, ActivityDelegate result, int kind) {
        this.kind = kind;
        this.subject = subject;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                final var future = (CompletableFuture) subject;
                try {
                    // connectTimeoutMillis is read on each run, so a test can shorten it before
                    // the connect is sent; VpnServiceTest uses 50 ms.
                    final var status = (String) future.get(connectTimeoutMillis, TimeUnit.MILLISECONDS);
                    activity.runOnUiThread(new SuccessReporter(result, status, 1));
                } catch (TimeoutException timeout) {
                    // A timeout is answered through VpnActionTask kind 0; the connect test that
                    // never starts the service expects error code timeout.
                    activity.runOnUiThread(new VpnActionTask(0, result));
                } catch (Exception error) {
                    activity.runOnUiThread(new ConnectErrorReporter(result, error));
                }
                return;
            }
            default: {
                try {
                    final var answer = RenriNorNativeBridge.INSTANCE.nativeUpdateSplitPolicy((String) subject);
                    activity.runOnUiThread(new SuccessReporter(result, answer, 0));
                } catch (Throwable error) {
                    activity.runOnUiThread(new FailureReporter(result, error, 1));
                }
            }
        }
    }
}
