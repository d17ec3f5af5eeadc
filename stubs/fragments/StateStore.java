// Stand-in for a fragment manager's saved state store: records every restored bundle.
package fragments;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class StateStore {
    public final List<Bundle> restored = new ArrayList<>();

    public void restore(Bundle state) {
        restored.add(state);
    }
}
