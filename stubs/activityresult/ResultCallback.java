// Stand-in for the activity-result callback that a launcher answers.
package activityresult;

public interface ResultCallback {
    void onResult(Object result);
}
