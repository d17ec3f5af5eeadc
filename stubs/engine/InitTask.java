// Stand-in for an engine init task that refers to the engine loader.
package engine;

public class InitTask {
    public Object loader;
}
