/*
 * Singleton whose class load registers three bindings under RegistryKey, levels 1 to 3 with
 * default options, and whose a method throws what RegistryUtil.unsupported returns for any key.
 */
package app.vpn;

public final class RegistryLevels1to3 implements Z1.d_2 {
    public static final RegistryLevels1to3 INSTANCE = new RegistryLevels1to3();

    // registers bindings 1 to 3 when the class is loaded
    static {
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(1, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(2, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(3, Options.DEFAULT)));
    }

    @Override
    public final void a(Object key, Object value) {
        throw RegistryUtil.unsupported(key);
    }
}
