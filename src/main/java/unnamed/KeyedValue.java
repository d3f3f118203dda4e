package unnamed;

import io.reactivex.Observable;

/**
 * Observable value tagged with a key fixed at construction.
 */
public abstract class KeyedValue<K, T> extends Observable<T> {

  public final K key;

  public KeyedValue(final K key) {
    this.key = key;
  }

}
