package unnamed;

import io.reactivex.Observer;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

/**
 * Calls a Callable for each individual observer and subscribes the observer to the source it returns.
 *
 * @param <T> the value type
 */
public final class ObservableDefer<T> extends Observable<T> {
    public final Callable<? extends ObservableSource<? extends T>> supplier;

    public ObservableDefer(Callable<? extends ObservableSource<? extends T>> supplier) {
        this.supplier = supplier;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        ObservableSource<? extends T> source;

        try {
            // A null source becomes an error here instead of a later NullPointerException.
            source = ObjectUtils.requireNonNull(supplier.call(), "null ObservableSource supplied");
        } catch (Throwable e) {
            // Fatal errors are rethrown. Others reach the observer as onSubscribe then onError,
            // and it is never subscribed to a source.
            ErrorReporter2.throwIfFatal(e);
            EmptyDisposable.error(e, observer);
            return;
        }

        source.subscribe(observer);
    }
}
