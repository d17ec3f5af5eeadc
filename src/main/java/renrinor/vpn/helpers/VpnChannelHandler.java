/*
 * Handles VPN method calls arriving on a channel and, in the same class, the results of the
 * activity's permission requests. onCall dispatches on the method name. It returns the config
 * staging path, runs the VPN and notification permission flow, starts or stops the VPN, and queues
 * status and split-policy work on the activity's executor. A pending permission request is parked
 * in activity.delegate until onResult answers and clears it, so one request can be pending at a
 * time. kind selects which result type onResult expects.
 */
package renrinor.vpn.helpers;

import app.vpn.AtomicHolder;
import app.vpn.VpnBridge;

import android.Manifest;
import android.app.Activity;
import android.net.VpnService;
import android.os.Build;

import com.renrinor.renrinor_app.MainActivity;
import com.renrinor.renrinor_app.RenriNorVpnService;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import activityresult.LaunchResult;
import activityresult.ResultCallback;
import channel.ActivityDelegate;
import handler.CallHandler;
import kotlin.text.StringsKt;

public final class VpnChannelHandler implements CallHandler, ResultCallback {
    public final MainActivity activity;

    public final int kind;

    public VpnChannelHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onCall(AtomicHolder call, ActivityDelegate result) {
        final var activity = this.activity;
        // String.valueOf turns a null method name into "null", which falls to notImplemented
        // instead of throwing in the switch.
        switch (String.valueOf(call.method)) {
            case "configStagePath":
                // Only the path is computed and returned; the file is not created here.
                final var file = new File(activity.getFilesDir(), "pending_connect_config.json");
                final var path = file.getAbsolutePath();
                result.success(path);
                break;
            case "prepare":
                // VpnService.prepare returns null once the user has consented to this app's VPN,
                // otherwise an Intent for the consent screen.
                final var prepareIntent = VpnService.prepare(activity);
                if (prepareIntent == null) {
                    // With VPN consent given, the call succeeds at once if notifications are also
                    // allowed; otherwise the POST_NOTIFICATIONS request is launched and answered
                    // later in onResult.
                    if (activity.hasNotificationPermission()) {
                        result.success(true);
                    } else if (activity.delegate != null) {
                        result.error("busy", "Запрос разрешений уже выполняется", null);
                    } else {
                        // The result is stored before launching so the launch's callback can find
                        // and answer it.
                        activity.delegate = result;
                        activity.settingsLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                    }
                } else if (activity.delegate != null) {
                    result.error("busy", "Запрос VPN-разрешения уже выполняется", null);
                } else {
                    activity.delegate = result;
                    activity.permissionLauncher.launch(prepareIntent);
                }
                break;
            case "connect":
                final Object configArg = call.arguments;
                // Non-string arguments count as missing, so they get the same invalid_args error
                // as a blank path.
                final var configPath = configArg instanceof String ? (String) configArg : null;
                if (configPath == null || StringsKt.isBlank(configPath)) {
                    result.error("invalid_args", "Ожидался путь к файлу конфигурации", null);
                    break;
                } else if (VpnService.prepare(activity) != null) {
                    result.error("permission_required", "VPN-разрешение ещё не выдано", null);
                    break;
                } else if (!activity.hasNotificationPermission()) {
                    result.error("permission_required", "Разрешение на уведомления ещё не выдано", null);
                    break;
                } else {
                    // fresh future that the background task waits on
                    final CompletableFuture future;
                    // The future is replaced under statusLock and before requestConnect, so
                    // anything completing statusFuture after the request sees this call's future,
                    // not an earlier one.
                    synchronized (RenriNorVpnService.statusLock) {
                        future = RenriNorVpnService.statusFuture = new CompletableFuture<>();
                    }
                    // This branch does not answer result itself; result goes to the executor task
                    // along with the future installed above.
                    VpnBridge.requestConnect(activity, configPath);
                    activity.executor.execute(new CallTask(future, activity, result, 1));
                    break;
                }
            case "disconnect":
                // Disconnect is answered with null right after the request, without waiting for
                // the service to stop.
                VpnBridge.requestDisconnect(activity);
                result.success(null);
                break;
            case "status":
                // Status work runs off the calling thread on the activity's executor, which is
                // given result to answer.
                activity.executor.execute(new StatusTask(activity, 0, result));
                break;
            case "updateSplitPolicy":
                final Object policyArg = call.arguments;
                final var splitPolicyJson = policyArg instanceof String ? (String) policyArg : null;
                if (splitPolicyJson == null || StringsKt.isBlank(splitPolicyJson)) {
                    result.error("invalid_args", "Ожидался JSON split policy", null);
                    break;
                } else {
                    activity.executor.execute(new CallTask(splitPolicyJson, activity, result, 0));
                    break;
                }
            default:
                result.notImplemented();
        }
    }

    @Override
    public void onResult(Object arg) {
        final var activity = this.activity;

        // Kind 1 expects a LaunchResult carrying a result code; any other kind expects a Boolean
        // grant flag.
        switch (kind) {
            case 1:
                final var settingsResult = (LaunchResult) arg;
                // On RESULT_OK the notification permission is checked again: if granted, the
                // pending result gets true and is cleared; if not, the request is launched again
                // and delegate stays set for its answer.
                if (settingsResult.resultCode == Activity.RESULT_OK) {
                    if (activity.hasNotificationPermission()) {
                        final var delegate = activity.delegate;
                        if (delegate != null) {
                            delegate.success(true);
                        }
                        activity.delegate = null;
                    } else {
                        activity.settingsLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                    }
                } else {
                    // Any other result code answers false and clears the pending result.
                    final var delegate = activity.delegate;
                    if (delegate != null) {
                        delegate.success(false);
                    }
                    activity.delegate = null;
                }
                break;
            default:
                final var granted = (Boolean) arg;
                // A denial still counts as success below API 33, where POST_NOTIFICATIONS is not a
                // runtime permission; e.g. granted false on API 31 gives true.
                final var finalStatus = granted || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
                final var delegate = activity.delegate;
                if (delegate != null) {
                    delegate.success(finalStatus);
                }
                // Clearing delegate lets the next prepare call start a new request instead of
                // getting "busy".
                activity.delegate = null;
                break;
        }
    }
}
