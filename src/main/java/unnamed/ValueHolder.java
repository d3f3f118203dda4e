package unnamed;

/**
 * A holder for a single value of type {@code T}.
 *
 * @param <T> the type of value held by this holder.
 */
public interface ValueHolder<T> {
    /**
     * Returns the held value; this interface sets no rule about null.
     */
    T value();
}
