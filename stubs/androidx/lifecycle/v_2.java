// Stand-in for an AndroidX lifecycle registry: records every event it is asked to handle.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class v_2 {
    public final List<m_2> handledEvents = new ArrayList<>();

    public void e(m_2 event) {
        handledEvents.add(event);
    }
}
