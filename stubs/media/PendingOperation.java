// Stand-in for a pending media operation: a done flag and a count of change notifications.
package media;

public class PendingOperation {
    public boolean done;
    public int changeNotifications;

    public void notifyChanged() {
        changeNotifications++;
    }
}
