// Stand-in for a coroutine completion target: records the failure it was completed with.
package coroutines;

public class CompletionTarget {
    public Throwable failure;

    public void fail(Throwable error) {
        failure = error;
    }
}
