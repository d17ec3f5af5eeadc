// Stand-in for the AndroidX insets controller for API 35 and up: the same appearance calls as for
// API 30 and up.
package h0;

import android.view.Window;

public class W_2 extends V_2 {
    public W_2(Window window) {
        super(window);
    }
}
