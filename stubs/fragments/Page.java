// Stand-in for a fragment: its child manager and the saved state still to be restored.
package fragments;

import android.os.Bundle;

public class Page {
    public PageManager childManager;
    public Bundle savedState;
}
