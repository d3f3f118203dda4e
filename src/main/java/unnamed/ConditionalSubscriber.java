/*
 * Extends SubscribeObserver with tryOnNext, which takes a value and returns a boolean result.
 */
package unnamed;

public interface ConditionalSubscriber<T> extends SubscribeObserver<T> {
    boolean tryOnNext(T t);
}
