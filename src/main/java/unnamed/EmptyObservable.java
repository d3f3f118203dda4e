package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;

public final class EmptyObservable extends Observable2<Object> {
    /**
     * Shared instance. Subscribers only get onSubscribe and never receive an item or a terminal
     * event.
     */
    public static final Observable2<Object> INSTANCE = new EmptyObservable();

    @Override
    public void subscribeActual(ResultObserver2<? super Object> observer) {
        observer.onSubscribe(EmptyDisposable.NEVER);
    }
}
