/*
 * Source that delivers values of type T to a subscribing observer.
 */
package unnamed;

public interface SubscribableSource<T> {
    void subscribe(Observer2<? super T> observer);
}
