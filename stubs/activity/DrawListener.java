// Stand-in for an activity draw listener: counts how often its owner was notified of a draw.
package activity;

public class DrawListener {
    public int ownerNotifications;

    public static void notifyOwner(DrawListener listener) {
        listener.ownerNotifications++;
    }
}
