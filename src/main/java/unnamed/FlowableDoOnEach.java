/*
 * Observable operator that runs side-effect callbacks on each signal before passing it on.
 * subscribeActual wraps the downstream observer in DoOnEachSubscriber. The wrapper calls the
 * onNext consumer before each item, the error consumer or complete action before the terminal
 * event, and the after-terminate action once downstream has terminated. A callback that throws
 * becomes an onError downstream. The done flag lets at most one terminal event through, and all
 * four callbacks are invoked without null checks.
 */
package unnamed;

import io.reactivex.ObservableSource;

import io.reactivex.Observer;

import io.reactivex.plugins.RxJavaPlugins;



import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.DisposableHelper;

public final class FlowableDoOnEach<T> extends TransformObservable<T, T> {
    public final ThrowingConsumer<? super T> onNextConsumer;
    public final ThrowingConsumer<? super Throwable> onErrorConsumer;
    public final Action onCompleteAction;
    public final Action onAfterTerminate;

    public FlowableDoOnEach(ObservableSource<T> source, ThrowingConsumer<? super T> onNext, ThrowingConsumer<? super Throwable> onError, Action onComplete, Action onAfterTerminate) {
        super(source);
        this.onNextConsumer = onNext;
        this.onErrorConsumer = onError;
        this.onCompleteAction = onComplete;
        this.onAfterTerminate = onAfterTerminate;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new DoOnEachSubscriber<>(observer, onNextConsumer, onErrorConsumer, onCompleteAction, onAfterTerminate));
    }

    public static final class DoOnEachSubscriber<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public final ThrowingConsumer<? super T> onNextConsumer;
        public final ThrowingConsumer<? super Throwable> onErrorConsumer;
        public final Action onCompleteAction;
        public final Action onAfterTerminate;

        public Disposable upstream;

        /**
         * Set when the first terminal signal is handled. After that, items and completions are
         * ignored and errors go to RxJavaPlugins.onError.
         */
        public boolean done;

        public DoOnEachSubscriber(Observer<? super T> actual, ThrowingConsumer<? super T> onNextConsumer, ThrowingConsumer<? super Throwable> onErrorConsumer, Action onCompleteAction, Action onAfterTerminate) {
            this.downstream = actual;
            this.onNextConsumer = onNextConsumer;
            this.onErrorConsumer = onErrorConsumer;
            this.onCompleteAction = onCompleteAction;
            this.onAfterTerminate = onAfterTerminate;
        }

        @Override
        public void dispose() {
            // upstream is assigned in onSubscribe, so dispose and isDisposed need that call to
            // have happened first.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onNext(T item) {
            if (done) {
                return;
            }

            // If the consumer throws, the item is not forwarded. Upstream is disposed so no more
            // items arrive, and the error goes downstream through onError.
            try {
                onNextConsumer.accept(item);
            } catch (Throwable ex) {
                ErrorReporter2.report(ex);
                upstream.dispose();
                onError(ex);
                return;
            }

            downstream.onNext(item);
        }

        @Override
        public void onError(Throwable throwable) {
            if (done) {
                RxJavaPlugins.onError(throwable);
                return;
            }
            done = true;

            // If the error consumer also throws, downstream gets a CompositeException holding both
            // the original error and the consumer's error.
            try {
                onErrorConsumer.accept(throwable);
            } catch (Throwable ex) {
                ErrorReporter2.report(ex);
                throwable = new CompositeException(throwable, ex);
            }

            downstream.onError(throwable);

            // Runs after downstream is notified. A failure here can no longer be sent downstream,
            // so it goes to the global handler.
            try {
                onAfterTerminate.run();
            } catch (Throwable ex) {
                ErrorReporter2.report(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            // done is set only after the action succeeds, so a throwing action still passes the
            // guard in onError and downstream gets that error instead of completion.
            try {
                onCompleteAction.run();
            } catch (Throwable ex) {
                ErrorReporter2.report(ex);
                onError(ex);
                return;
            }
            done = true;

            downstream.onComplete();

            try {
                onAfterTerminate.run();
            } catch (Throwable ex) {
                ErrorReporter2.report(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription and disposes it, so upstream is assigned only
            // once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }
    }
}
