// Stand-in for the activity-result value of a started activity: its result code and data.
package activityresult;

import android.content.Intent;

public final class LaunchResult {
    public final int resultCode;

    public final Intent data;

    public LaunchResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
