// Stand-in for the UI engine's host activity: makes an engine in onCreate and hands it to f,
// registers activity-result launchers and routes activity and permission results to them.
package G2;

import H2.c_2;

import activityresult.LaunchResult;
import activityresult.ResultCallback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import d.f_2;

import e.a_2;

import java.util.ArrayList;
import java.util.List;

public class p_2 extends Activity {
    public o m0;
    public c_2 engine;
    private final List<f_2> launchers = new ArrayList<>();

    public final f_2 m(ResultCallback callback, a_2 contract) {
        f_2 launcher = new f_2(this, launchers.size() + 1, contract, callback);
        launchers.add(launcher);
        return launcher;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        engine = new c_2();
        f(engine);
    }

    /**
     * Empty body: nothing is registered on the engine unless a subclass overrides f, whereas the
     * real host activity registers the generated plugins here by default.
     */
    public void f(c_2 flutterEngine) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        f_2 launcher = launcher(requestCode);
        if (launcher != null) {
            launcher.callback.onResult(new LaunchResult(resultCode, data));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        f_2 launcher = launcher(requestCode);
        if (launcher != null) {
            launcher.callback.onResult(grantResults.length > 0 && grantResults[0] == 0);
        }
    }

    private f_2 launcher(int requestCode) {
        int index = requestCode - 1;
        return index >= 0 && index < launchers.size() ? launchers.get(index) : null;
    }
}
