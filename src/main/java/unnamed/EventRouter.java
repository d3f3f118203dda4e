/*
 * Library-internal contract for routing KeyPaths and adding a listener value with an optional
 * ValueHolder3.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface EventRouter {
  void route(KeyPath keyPath, int i, List<KeyPath> list, KeyPath keyPath2);

  <T> void addListener(T t, @Nullable ValueHolder3<T> valueHolder3);
}
