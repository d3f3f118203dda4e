package unnamed;

/**
 * Declares no member of Subscription itself; nothing instantiates it.
 */
public abstract class GenericHolder<T> implements Subscription {

}
