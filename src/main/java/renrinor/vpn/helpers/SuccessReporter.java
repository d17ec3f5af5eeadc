/*
 * Runnable that answers a channel result with a success reply carrying the stored string. Kind 0,
 * kind 1 and every other kind take the same path, so kind does not change the outcome.
 */
package renrinor.vpn.helpers;

import channel.ActivityDelegate;

public final class SuccessReporter implements Runnable {
    public final int kind;

    public final ActivityDelegate result;

    public final String value;

    public SuccessReporter(ActivityDelegate result, String value, int i) {
        this.kind = i;
        this.result = result;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                result.success(value);
                return;
            }
            case 1: {
                result.success(value);
                return;
            }
            default: {
                result.success(value);
            }
        }
    }
}
