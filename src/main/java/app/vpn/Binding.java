package app.vpn;

/** One registered binding: its number and its options. */
public final class Binding {
    public final int id;

    public final Options options;

    public Binding(int id, Options options) {
        this.id = id;
        this.options = options;
    }
}
