/*
 * Singleton that, on class load, registers seven bindings under RegistryKey, levels 1 through 7
 * with default options, and rejects every a call by throwing what RegistryUtil.unsupported returns
 * for the key.
 */
package app.vpn;

public final class RegistryLevels1to7 implements Z1.d_2 {
    /**
     * Created before the static block runs, since static initializers execute in textual order;
     * reading it triggers the registrations.
     */
    public static final RegistryLevels1to7 INSTANCE = new RegistryLevels1to7();

    // registers bindings 1 to 7 when the class is loaded
    static {
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(1, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(2, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(3, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(4, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(5, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(6, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(7, Options.DEFAULT)));
    }

    @Override
    public final void a(Object key, Object value) {
        throw RegistryUtil.unsupported(key);
    }
}
