/*
 * Wraps an HttpCall as an Observable that runs the call synchronously on subscribe and emits one
 * Response, then completes. Each subscriber gets its own copy of the call and a CallDisposable.
 * Disposing sets a flag and cancels that copy, and the flag is checked before each emission.
 */
package unnamed;

import io.reactivex.Observer;

import io.reactivex.plugins.RxJavaPlugins;


import io.reactivex.disposables.Disposable;
import retrofit2.Response;

import io.reactivex.Observable;
import io.reactivex.exceptions.CompositeException;

/**
 * Executes a call on subscription and emits its response once.
 */
public final class CallObservable2 <T> extends Observable<Response<T>> {
    public final HttpCall<T> call;

    public CallObservable2(HttpCall<T> call) {
        this.call = call;
    }

    @Override public void subscribeActual(Observer<? super Response<T>> observer) {
        // Clone the call for each new observer.
        HttpCall<T> call = this.call.clone();
        CallDisposable disposable = new CallDisposable(call);
        observer.onSubscribe(disposable);
        // If the observer disposes inside onSubscribe, the call is never executed.
        if (disposable.isDisposed()) {
            return;
        }

        // Marks that onComplete has started. An error thrown after that point cannot go to the
        // observer again, so it goes to RxJavaPlugins.onError.
        boolean terminated = false;
        try {
            Response<T> response = call.execute();
            if (!disposable.isDisposed()) {
                observer.onNext(response);
            }
            if (!disposable.isDisposed()) {
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            ErrorReporter2.throwIfFatal(t);
            if (terminated) {
                RxJavaPlugins.onError(t);
            } else if (!disposable.isDisposed()) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    ErrorReporter2.throwIfFatal(inner);
                    // When onError itself throws, both throwables are reported together.
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }
    }

    public static final class CallDisposable implements Disposable {
        public final HttpCall<?> call;
        /**
         * Volatile, so a dispose on another thread is seen by the thread running execute.
         */
        public volatile boolean disposed;

        public CallDisposable(HttpCall<?> call) {
            this.call = call;
        }

        @Override public void dispose() {
            disposed = true;
            call.cancel();
        }

        @Override public boolean isDisposed() {
            return disposed;
        }
    }
}
