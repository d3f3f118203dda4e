package unnamed;

/**
 * Receives push-based notifications of emitted items.
 */
public interface Observer2<T> {

    /**
     * Provides the handle of the connection to the source.
     *
     * @param s the handle of the connection
     */
    void onSubscribe(Subscription s);

    /**
     * Provides a new item to observe.
     *
     * @param t the emitted item
     */
    void onNext(T t);

    /**
     * Indicates that the source failed.
     *
     * @param t the exception signalled
     */
    void onError(Throwable t);

    /**
     * Indicates that the source completed the sequence of items.
     */
    void onComplete();

}
