package app.vpn;

/** The options of a binding; every registry uses DEFAULT. */
public final class Options {
    public static final Options DEFAULT = new Options();

    private Options() {
    }
}
