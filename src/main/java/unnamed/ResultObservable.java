/*
 * Turns an Observable of Retrofit responses into an Observable of their bodies. Each subscription
 * wraps the downstream observer in a ResultObserver that forwards successful bodies and turns an
 * unsuccessful response into an HttpException error. Once that error is sent, a later upstream
 * completion is dropped, and a later upstream error goes to RxJavaPlugins instead of downstream.
 */
package unnamed;

import io.reactivex.Observer;

import io.reactivex.plugins.RxJavaPlugins;


import io.reactivex.disposables.Disposable;
import retrofit2.Response;

import io.reactivex.Observable;
import io.reactivex.exceptions.CompositeException;

import retrofit2.adapter.rxjava2.HttpException;

/**
 * Unwraps Response. Success passes on the body; any other response becomes an HttpException
 * error.
 */
public final class ResultObservable<T> extends Observable<T> {

    public final Observable<Response<T>> upstream;

    public ResultObservable(Observable<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        upstream.subscribe(new ResultObserver<T>(observer));
    }

    public static class ResultObserver<R> implements Observer<Response<R>> {

        public final Observer<? super R> observer;
        // 终止状态
        public boolean terminated;

        public ResultObserver(Observer<? super R> observer) {
            this.observer = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream Disposable is passed straight through, so disposing downstream cancels
            // the upstream subscription.
            observer.onSubscribe(d);
        }

        @Override
        public void onNext(Response<R> response) {
            // isSuccessful is true for status codes 200 to 299, so a 404, for example, takes the
            // error branch.
            if (response.isSuccessful()) {
                observer.onNext(response.body());
            } else {
                // Set before the error is delivered, so that a later upstream onComplete or
                // onError is not passed on after it.
                terminated = true;
                Throwable t = new HttpException(response);
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    // If the downstream throws from onError, the failure is reported and then
                    // joined with the HTTP error in a CompositeException for the global RxJava
                    // handler, rather than thrown into the upstream.
                    ErrorReporter2.report(inner);
                    CompositeException composite = new CompositeException(t, inner);
                    RxJavaPlugins.onError(composite);
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (!terminated) {
                observer.onError(throwable);
            } else {
                // 走到这里是一个不可复现的问题，上报BUG
                AssertionError error = new AssertionError("This should never happen! Report as a bug with the full stacktrace.");
                error.initCause(throwable);
                RxJavaPlugins.onError(error);
            }
        }

        @Override
        public void onComplete() {
            if (!terminated) {
                observer.onComplete();
            }
        }
    }
}
