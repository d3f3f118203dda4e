package unnamed;

/**
 * Observable2 value tagged with a key fixed at construction.
 */
public abstract class KeyedValue<K, T> extends Observable2<T> {

  public final K key;

  public KeyedValue(final K key) {
    this.key = key;
  }

}
