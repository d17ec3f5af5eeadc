/*
 * Reports a failure to an ActivityDelegate as an error code plus a message when run, so it can be
 * posted as a Runnable. The constructor's argument order sets kind. The (delegate, exception)
 * order gives kind 0, a connect failure reported under "connect_failed". The (exception, delegate)
 * order gives kind 1, where the exception's class picks one of four scanner error codes. Every
 * path passes null as the third error argument.
 */
package renrinor.vpn.helpers;

import channel.ActivityDelegate;

import scanner.AlreadyStartedException;
import scanner.CameraErrorException;
import scanner.NoCameraException;

public final class ConnectErrorReporter implements Runnable {
    public final int kind;
    public final ActivityDelegate delegate;
    public final Exception error;

    public ConnectErrorReporter(ActivityDelegate activityDelegate, Exception exception) {
        this.kind = 0;
        this.delegate = activityDelegate;
        this.error = exception;
    }

    public ConnectErrorReporter(Exception exception, ActivityDelegate activityDelegate) {
        this.kind = 1;
        this.error = exception;
        this.delegate = activityDelegate;
    }

    /**
     * Prefers the cause's message over the exception's own, so a wrapped failure whose cause has a
     * message reports that text. When neither the cause nor the exception has a message, a fixed
     * fallback string is sent.
     */
    private final void reportConnectFailure() {
        ActivityDelegate activityDelegate = this.delegate;
        Exception th = this.error;
        String message;
        Throwable cause = th.getCause();
        if (cause != null) {
            message = cause.getMessage();
            if (message != null) {
                activityDelegate.error("connect_failed", message, null);
                return;
            }
        }
        message = th.getMessage();
        if (message == null) {
            message = "Не удалось запустить VPN";
        }
        activityDelegate.error("connect_failed", message, null);
    }

    private final void reportScannerError() {
        Exception th = this.error;
        ActivityDelegate activityDelegate = this.delegate;
        // Checks run in this order, and any exception type not listed falls through to the generic
        // code.
        if (th instanceof AlreadyStartedException) {
            activityDelegate.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null);
        } else if (th instanceof CameraErrorException) {
            activityDelegate.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null);
        } else if (th instanceof NoCameraException) {
            activityDelegate.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null);
        } else {
            activityDelegate.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: this.reportScannerError(); break;
            default: this.reportConnectFailure(); break;
        }
    }
}
