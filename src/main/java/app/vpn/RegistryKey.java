package app.vpn;

/** The key type under which the Registry* classes register their bindings. */
public final class RegistryKey {
    private RegistryKey() {
    }
}
