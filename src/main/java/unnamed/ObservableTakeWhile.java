/*
 * Relays source items while a predicate holds. The first item that fails the predicate is dropped,
 * upstream is disposed and downstream completes. If the predicate throws, upstream is disposed and
 * the error goes downstream. The done flag ensures at most one terminal signal, and the observer
 * itself is the disposable given downstream, forwarding dispose and isDisposed to upstream.
 */
package unnamed;

import io.reactivex.ObservableSource;

import io.reactivex.Observer;

import io.reactivex.plugins.RxJavaPlugins;


import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ObservableTakeWhile<T> extends TransformObservable<T, T> {
    public final ThrowingPredicate<? super T> predicate;

    public ObservableTakeWhile(ObservableSource<T> source, ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new TakeWhileObserver<T>(observer, predicate));
    }

    public static final class TakeWhileObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public final ThrowingPredicate<? super T> predicate;

        public Disposable upstream;

        public boolean done;

        public TakeWhileObserver(Observer<? super T> actual, ThrowingPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // A second onSubscribe is rejected by DisposableHelper.validate, which disposes the
            // new disposable instead of forwarding it.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            boolean b;
            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                ErrorReporter2.throwIfFatal(e);
                // Upstream is disposed before onError so no further items arrive; onError then
                // sets done so any in-flight item is ignored.
                upstream.dispose();
                onError(e);
                return;
            }

            if (b) {
                downstream.onNext(t);
                return;
            }

            // Example: with predicate x < 3 on 1, 2, 3, 4, downstream gets 1 and 2 and then
            // completes; 3 and 4 are never delivered.
            done = true;
            upstream.dispose();
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            // After the predicate has ended the stream, a late upstream error is sent to the
            // global handler instead of downstream.
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
