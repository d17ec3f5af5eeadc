// Stand-in for a rendering view; a plain platform View.
package widgets;

import android.content.Context;
import android.view.View;

public class RenderView extends View {
    public RenderView(Context context) {
        super(context);
    }
}
