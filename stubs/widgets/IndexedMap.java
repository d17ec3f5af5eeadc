// Stand-in for an index-ordered map: keeps entries in insertion order.
package widgets;

import java.util.LinkedHashMap;

public class IndexedMap<K, V> extends LinkedHashMap<K, V> {
}
