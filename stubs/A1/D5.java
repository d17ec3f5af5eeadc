// Stand-in for the AndroidX permission check: the platform's answer for this app.
package A1;

import android.content.Context;
import android.os.Process;

public final class D5 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
