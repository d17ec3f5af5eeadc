// Stand-in for the UI engine's host fragment delegate.
package G2;

public final class o {
    public final EngineSource K0 = new EngineSource();
}
