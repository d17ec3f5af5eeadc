// Stand-in for the AndroidX insets controller for API 26 to 29: the navigation bar too goes
// through the decor view's flags.
package h0;

import android.view.View;
import android.view.Window;

public class U_2 extends T_2 {
    public U_2(Window window) {
        super(window);
    }

    @Override
    public void b(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
