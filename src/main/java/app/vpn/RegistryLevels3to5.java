/*
 * Singleton whose class load registers bindings for levels 3, 4 and 5 under RegistryKey with
 * default options; levels 1 and 2 are not registered here, and a throws for every key.
 */
package app.vpn;

public final class RegistryLevels3to5 implements Z1.d_2 {
    public static final RegistryLevels3to5 INSTANCE = new RegistryLevels3to5();

    // registers bindings 3 to 5 when the class is loaded
    static {
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(3, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(4, Options.DEFAULT)));
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(5, Options.DEFAULT)));
    }

    @Override
    public final void a(Object key, Object value) {
        throw RegistryUtil.unsupported(key);
    }
}
