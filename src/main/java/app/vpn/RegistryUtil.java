package app.vpn;

import java.io.Closeable;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keeps the bindings that the Registry* classes register when they are loaded, in order.
 */
public abstract class RegistryUtil {
    public static final List<Map.Entry<Class<?>, Binding>> registered =
            Collections.synchronizedList(new ArrayList<>());

    public static Map.Entry<Class<?>, Binding> binding(Class<?> keyType, Binding binding) {
        return new AbstractMap.SimpleImmutableEntry<>(keyType, binding);
    }

    public static void register(Map.Entry<Class<?>, Binding> entry) {
        registered.add(entry);
    }

    /** The error a registry answers for a key it cannot take. */
    public static UnsupportedOperationException unsupported(Object key) {
        return new UnsupportedOperationException("Unsupported key: " + key);
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
            // closing is best effort
        }
    }
}
