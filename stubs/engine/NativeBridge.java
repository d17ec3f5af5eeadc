// Stand-in for the engine's native bridge: counts default font manager prefetch requests.
package engine;

public class NativeBridge {
    public int fontManagerPrefetches;

    public void prefetchDefaultFontManager() {
        fontManagerPrefetches++;
    }
}
