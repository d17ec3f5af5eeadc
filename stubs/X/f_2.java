// Stand-in for the AndroidX helper that starts a foreground service.
package X;

import android.content.Context;
import android.content.Intent;

public final class f_2 {
    public static void s(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
