package unnamed;

/**
 * Declared final, so no subclass can extend this holder.
 */
public final class GenericHolder<T> implements Subscription {

}
