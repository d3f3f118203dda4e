package unnamed;

/**
 * Single-method supplier; the caller passes whether the value is required.
 */
public interface ValueProvider<T> {
    T provide(boolean required);
}
