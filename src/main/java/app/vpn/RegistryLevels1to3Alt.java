/*
 * Singleton that, when its class loads, registers three bindings under RegistryKey, levels 1 to 3
 * with default options; its a method throws what RegistryUtil.unsupported returns for every key.
 */
package app.vpn;

public final class RegistryLevels1to3Alt implements Z1.d_2 {
    public static final RegistryLevels1to3Alt INSTANCE = new RegistryLevels1to3Alt();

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
