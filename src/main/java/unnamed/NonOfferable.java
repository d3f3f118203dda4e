package unnamed;

/**
 * Base class whose offer must never be called.
 */
public abstract class NonOfferable<T> implements CompositeSource<T> {
    /**
     * Always throws. Being final, it cannot be overridden, so no subclass accepts items through
     * offer.
     */
    @Override public final boolean offer(T t) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
