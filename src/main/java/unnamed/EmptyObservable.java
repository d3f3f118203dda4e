/*
 * Observable that gives each subscriber a no-op disposable and then emits nothing: no items, no
 * completion and no error.
 */
package unnamed;

import io.reactivex.Observer;

import io.reactivex.Observable;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class EmptyObservable extends Observable<Object> {
    public static final Observable<Object> INSTANCE = new EmptyObservable();

    @Override
    public void subscribeActual(Observer<? super Object> observer) {
        observer.onSubscribe(EmptyDisposable.NEVER);
    }
}
