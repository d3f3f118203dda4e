package unnamed;

/**
 * A source that hands each subscribing observer to its subclass's subscribeActual.
 */
public abstract class Observable3<T> implements SubscribableSource<T> {
    @Override
    public final void subscribe(Observer2<? super T> observer) {
        subscribeActual(observer);
    }

    public abstract void subscribeActual(Observer2<? super T> observer);
}
