/*
 * Singleton that, on class load, registers fifteen bindings under RegistryKey, levels 1 through
 * 15, each with default options. Its a method accepts no key: every call throws what
 * RegistryUtil.unsupported returns for that key.
 */
package app.vpn;

public final class RegistryLevels1to15 implements Z1.d_2 {
    /**
     * Static initializers run in textual order, so this instance exists before any binding below
     * is registered; reading INSTANCE is enough to trigger the registrations.
     */
    public static final RegistryLevels1to15 INSTANCE = new RegistryLevels1to15();

    // registers bindings 1 to 15 when the class is loaded
    static {
        // Registration happens once per class load, in ascending order from 1 to 15, each call
        // pairing RegistryKey with a fresh Binding.
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(1, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(2, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(3, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(4, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(5, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(6, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(7, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(8, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(9, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(10, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(11, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(12, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(13, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(14, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(15, Options.DEFAULT)));
    }

    @Override
    public final void a(Object key, Object value) {
        // The value argument is never read; the key only feeds the exception.
        throw RegistryUtil.unsupported(key);
    }
}
