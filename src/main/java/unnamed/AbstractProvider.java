package unnamed;

/**
 * Decides whether two values of T are equivalent and gives the hash that agrees with it.
 */
public abstract class AbstractProvider<T> {
    public abstract boolean isEquivalent(T source, T target);

    public abstract int hashOf(T value);
}
