// Stand-in for the host fragment's engine settings: g_2 is true when the engine came from the host.
package G2;

public final class EngineSource {
    public boolean g_2;
}
