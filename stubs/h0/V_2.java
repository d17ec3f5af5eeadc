// Stand-in for the AndroidX insets controller for API 30 and up: the window's insets controller
// sets the bars' appearance.
package h0;

import A1.x6;

import android.view.Window;
import android.view.WindowInsetsController;

public class V_2 extends x6 {
    public final Window window;

    public V_2(Window window) {
        this.window = window;
    }

    protected final void setAppearance(int appearance, boolean on) {
        WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            controller.setSystemBarsAppearance(on ? appearance : 0, appearance);
        }
    }

    @Override
    public void a(boolean light) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, light);
    }

    @Override
    public void b(boolean light) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, light);
    }
}
