/*
 * An Observable that emits no items and fails every subscriber with a Throwable obtained from the
 * supplier at subscription time.
 */
package unnamed;

import io.reactivex.Observer;

import io.reactivex.Observable;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

public final class ErrorSupplierObservable<T> extends Observable<T> {

    public final Callable<? extends Throwable> errorSupplier;

    public ErrorSupplierObservable(Callable<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        Throwable error;

        // If the call or requireNonNull throws, that Throwable becomes the error and is also
        // passed to ErrorReporter2.
        try {
            error = ObjectUtils.requireNonNull(errorSupplier.call(),
                    "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable t) {
            error = t;
            ErrorReporter2.report(error);
        }

        // EmptyDisposable.error calls onSubscribe and then onError on the observer.
        EmptyDisposable.error(error, observer);
    }
}
