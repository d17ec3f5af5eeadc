// Stand-in for the AndroidX insets controller below API 26: status-bar appearance through the
// decor view's flags; a light navigation bar needs API 26.
package h0;

import A1.x6;

import android.view.View;
import android.view.Window;

public class T_2 extends x6 {
    public final Window window;

    public T_2(Window window) {
        this.window = window;
    }

    protected final void setFlag(int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    @Override
    public void a(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override
    public void b(boolean light) {
    }
}
