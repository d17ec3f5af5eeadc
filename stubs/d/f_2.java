// Stand-in for an activity-result launcher registered on the engine's host activity.
package d;

import android.app.Activity;
import android.content.Intent;

import activityresult.ResultCallback;

import e.a_2;

public final class f_2 {
    public final Activity activity;
    public final int requestCode;
    public final a_2 contract;
    public final ResultCallback callback;

    public f_2(Activity activity, int requestCode, a_2 contract, ResultCallback callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    /**
     * Starts directly on the activity, unlike AndroidX launchers, which go through the result
     * registry.
     */
    public void launch(Object input) {
        if (contract.kind == 1) {
            activity.requestPermissions(new String[]{(String) input}, requestCode);
        } else {
            activity.startActivityForResult((Intent) input, requestCode);
        }
    }
}
