/*
 * Runnable that answers a channel result with an error. Kind 0 uses code "status_failed" and any
 * other kind uses "split_policy_failed"; the throwable's message is sent when present, otherwise a
 * fixed fallback text, always with null details.
 */
package renrinor.vpn.helpers;

import channel.ActivityDelegate;

public final class FailureReporter implements Runnable {
    public final int kind;

    public final ActivityDelegate result;

    public final Throwable error;

    public FailureReporter(ActivityDelegate result, Throwable error, int i) {
        this.kind = i;
        this.result = result;
        this.error = error;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // A null message is replaced by the fixed text so the reply always carries a
                // message.
                final var message = error.getMessage();
                result.error(
                        "status_failed",
                        message == null ? "Не удалось получить статус Android VPN" : message,
                        null
                );
                return;
            }
            default: {
                final var message = error.getMessage();
                result.error(
                        "split_policy_failed",
                        message == null ? "Не удалось обновить split policy" : message,
                        null
                );
            }
        }
    }
}
