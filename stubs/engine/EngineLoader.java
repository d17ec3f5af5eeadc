// Stand-in for the engine loader that holds the engine's native bridge.
package engine;

public class EngineLoader {
    public NativeBridge nativeBridge;
}
