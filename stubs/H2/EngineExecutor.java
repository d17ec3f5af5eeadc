// Stand-in for the UI engine's executor; the app reaches its messenger as T.
package H2;

public final class EngineExecutor {
    public final Messenger T = new Messenger();
}
