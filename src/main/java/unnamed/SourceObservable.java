/*
 * A source that pushes values of T to a ResultObserver2 when subscribed.
 */
package unnamed;

public interface SourceObservable<T> {
    void subscribe(ResultObserver2<? super T> observer);
}
