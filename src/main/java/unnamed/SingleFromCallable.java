/*
 * An Observable that, on each subscription, calls the wrapped Callable and emits its single
 * non-null result followed by completion; it also implements Callable so the value can be fetched
 * directly.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.internal.observers.DeferredScalarDisposable;

import java.util.concurrent.Callable;

public final class SingleFromCallable<T> extends Observable<T> implements Callable<T> {

    public final Callable<? extends T> callable;

    public SingleFromCallable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public T call() throws Exception {
        return callable.call();
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        DeferredScalarDisposable<T> d = new DeferredScalarDisposable<>(observer);
        observer.onSubscribe(d);
        // A subscriber that disposes inside onSubscribe keeps the callable from being called at
        // all.
        if (d.isDisposed()) {
            return;
        }

        T value;

        try {
            value = ObjectUtils.requireNonNull(callable.call(), "Callable returned null");
        } catch (Throwable e) {
            ErrorReporter2.throwIfFatal(e);
            // After ErrorReporter2.throwIfFatal, an error reaches onError only while still
            // subscribed; once disposed, it goes to RxJavaPlugins.onError so it is not lost.
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
            return;
        }

        d.complete(value);
    }
}
