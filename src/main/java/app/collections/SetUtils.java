/*
 * Static helpers for building sets. One returns the elements of one set that are absent from
 * another. The other builds a set from varargs, choosing an empty set, a singleton or a
 * LinkedHashSet by element count.
 */
package app.collections;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

/** Set utilities. */
public abstract class SetUtils {

  /** Returns a set containing all elements of [self] that are not contained in [other]. */
  public static Set difference(Set self, Set other) {
    // An empty other removes nothing, so callers get a set built by toSet from self rather than
    // self itself.
    if (other.isEmpty()) {
      return CollectionsKt.toSet(self);
    }
    if (other instanceof Set) {
      // A LinkedHashSet keeps the surviving elements in the iteration order of self.
      LinkedHashSet result = new LinkedHashSet();
      for (Object x : self) {
        if (!other.contains(x)) {
          result.add(x);
        }
      }
      return result;
    }
    LinkedHashSet result = new LinkedHashSet(self);
    result.removeAll(other);
    return result;
  }

  /** Returns a set with the given elements. */
  public static Set setOf(Object... elements) {
    int length = elements.length;
    if (length == 0) {
      return SetsKt.emptySet();
    }
    if (length == 1) {
      Set set = Collections.singleton(elements[0]);
      Intrinsics.checkNotNullExpressionValue(set, "singleton(...)");
      return set;
    }
    // Duplicates collapse and the first-occurrence order is kept; for example, setOf(1, 2, 1)
    // gives {1, 2}.
    LinkedHashSet set = new LinkedHashSet(MapsKt.mapCapacity(elements.length));
    for (Object it : elements) {
      set.add(it);
    }
    return set;
  }
}
