// Stand-in for an observer registry: entries by key under a lock, recording notified entries.
package registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObserverRegistry {
    public final Object lock = new Object();
    public final Map<EntryKey, Object> entries = new HashMap<>();
    public final List<Entry> notified = new ArrayList<>();

    public void notifyEntry(Entry entry) {
        notified.add(entry);
    }
}
