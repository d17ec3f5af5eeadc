// Stand-in for an observer registry subscription: its registry, its keys and a detached flag.
package registry;

import java.util.Set;

public class Subscription {
    public Object registry;
    public Set<EntryKey> keys;
    public boolean detached;

    public void detach() {
        detached = true;
    }
}
