// Stand-in for a fragment manager that owns a saved state store.
package fragments;

public class PageManager {
    public final StateStore stateStore = new StateStore();
}
