/*
 * Adapts an HttpCall into an RxJava Observable that emits the single Response and then completes,
 * or else signals the failure. Each subscription works on the call that source.clone() returns and
 * on a ResultSubscriber. That subscriber is both the callback for the asynchronous enqueue and the
 * Disposable handed to the observer. Disposing it sets a flag and cancels that call.
 */
package unnamed;

import io.reactivex.Observer;

import io.reactivex.plugins.RxJavaPlugins;


import io.reactivex.disposables.Disposable;
import retrofit2.Response;

import io.reactivex.Observable;
import io.reactivex.exceptions.CompositeException;

public final class CallObservable<T> extends Observable<Response<T>> {
    public final HttpCall<T> source;

    public CallObservable(HttpCall<T> httpCall) {
        this.source = httpCall;
    }

    @Override
    public void subscribeActual(Observer<? super Response<T>> resultObserver2) {
        // source itself is never enqueued here; each subscription enqueues whatever clone()
        // returns.
        HttpCall<T> httpCallClone = this.source.clone();
        ResultSubscriber<T> resultSubscriber = new ResultSubscriber<>(httpCallClone, resultObserver2);
        // onSubscribe comes first so the observer can dispose at once; in that case the call is
        // never enqueued.
        resultObserver2.onSubscribe(resultSubscriber);
        if (resultSubscriber.isDisposed()) {
            return;
        }
        httpCallClone.enqueue(resultSubscriber);
    }

    public static final class ResultSubscriber<T> implements Disposable, HttpCallback<T> {
        public boolean completed = false;
        public final HttpCall<?> call;
        public volatile boolean disposed;
        public final Observer<? super Response<T>> observer;

        public ResultSubscriber(HttpCall<?> httpCall, Observer<? super Response<T>> resultObserver2) {
            this.call = httpCall;
            this.observer = resultObserver2;
        }

        @Override // unnamed.HttpCallback
        public void onFailure(HttpCall<T> httpCall, Throwable th) {
            // A canceled call ends silently, so disposal does not surface as an error; if onError
            // itself throws, that throwable is reported and combined with the original one.
            if (httpCall.isCanceled()) {
                return;
            }
            try {
                this.observer.onError(th);
            } catch (Throwable th2) {
                ErrorReporter2.report(th2);
                RxJavaPlugins.onError(new CompositeException(th, th2));
            }
        }

        @Override // unnamed.HttpCallback
        public void onResponse(HttpCall<T> httpCall, Response<T> apiResponse) {
            if (this.disposed) {
                return;
            }
            try {
                this.observer.onNext(apiResponse);
                // Disposal during onNext skips onComplete.
                if (this.disposed) {
                    return;
                }
                // completed is set before onComplete, so if onComplete throws, the catch hands the
                // error to RxJavaPlugins instead of calling onError after completion.
                this.completed = true;
                this.observer.onComplete();
            } catch (Throwable th) {
                ErrorReporter2.report(th);
                if (this.completed) {
                    RxJavaPlugins.onError(th);
                    return;
                }
                if (this.disposed) {
                    return;
                }
                try {
                    this.observer.onError(th);
                } catch (Throwable th2) {
                    ErrorReporter2.report(th2);
                    RxJavaPlugins.onError(new CompositeException(th, th2));
                }
            }
        }

        @Override
        public void dispose() {
            this.disposed = true;
            this.call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }
    }
}
