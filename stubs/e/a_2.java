// Stand-in for an activity-result contract: kind 1 requests one permission (answers a Boolean),
// kind 2 starts an activity for its result (answers a LaunchResult).
package e;

public final class a_2 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }
}
