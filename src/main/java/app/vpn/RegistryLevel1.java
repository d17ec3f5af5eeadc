/*
 * Singleton that registers one binding, level 1 under RegistryKey with default options, when the
 * class loads; its a method always throws what RegistryUtil.unsupported returns.
 */
package app.vpn;

public final class RegistryLevel1 implements Z1.d_2 {
    public static final RegistryLevel1 INSTANCE = new RegistryLevel1();

    // registers binding 1 when the class is loaded
    static {
        RegistryUtil.register(RegistryUtil.binding(RegistryKey.class, new Binding(1, Options.DEFAULT)));
    }

    @Override
    public final void a(Object key, Object value) {
        throw RegistryUtil.unsupported(key);
    }
}
