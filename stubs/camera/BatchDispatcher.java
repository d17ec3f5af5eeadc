// Stand-in for an AndroidX camera internal: collects pending items under a lock and records
// every batch it dispatches.
package camera;

import java.util.ArrayList;
import java.util.List;

public class BatchDispatcher {
    public final Object lock = new Object();
    public final List<Object> pending = new ArrayList<>();
    public final List<List<Object>> dispatched = new ArrayList<>();

    public void dispatch(List<Object> batch) {
        dispatched.add(new ArrayList<>(batch));
    }
}
