// Stand-in for a pending pipeline stage: a done flag and a count of change notifications.
package pipeline;

public class PendingStage {
    public boolean done;
    public int changeNotifications;

    public void notifyChanged() {
        changeNotifications++;
    }
}
