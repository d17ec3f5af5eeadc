// Stand-in for an immutable map base: wraps an unmodifiable copy of a java.util.Map.
package A1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class T_2 {
    private final Map<Object, Object> map;

    public T_2(Map<?, ?> map) {
        this.map = Collections.unmodifiableMap(new LinkedHashMap<>(map));
    }

    public Object get(Object key) {
        return map.get(key);
    }
}
