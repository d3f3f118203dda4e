/*
 * Holds off subscribing to the main source until the other source emits its first item or
 * completes, then relays the source's events downstream unchanged. An error from other before that
 * point goes downstream, and the source is never subscribed. One SequentialDisposable, handed
 * downstream at subscription, first holds other's subscription and is then switched to the
 * source's, so disposing downstream reaches whichever one is active.
 */
package unnamed;

import io.reactivex.Observer;

import io.reactivex.plugins.RxJavaPlugins;


import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.internal.disposables.SequentialDisposable;

public final class ObservableDelayUntil<T, U> extends Observable<T> {
    public final io.reactivex.ObservableSource<? extends T> source;
    public final io.reactivex.ObservableSource<U> other;

    public ObservableDelayUntil(io.reactivex.ObservableSource<? extends T> source, io.reactivex.ObservableSource<U> other) {
        this.source = source;
        this.other = other;
    }

    @Override
    public void subscribeActual(Observer<? super T> s) {
        final SequentialDisposable sd = new SequentialDisposable();
        // Downstream receives the disposable before other is subscribed, so it can cancel while
        // still waiting.
        s.onSubscribe(sd);

        final DelayUntilOtherObserver arbiter = new DelayUntilOtherObserver(sd, s);
        other.subscribe(arbiter);
    }

    public final class DelayUntilOtherObserver implements Observer<U> {
        public final SequentialDisposable arbiter;
        public final Observer<? super T> downstream;

        public boolean done;

        public DelayUntilOtherObserver(SequentialDisposable arbiter, Observer<? super T> downstream) {
            this.arbiter = arbiter;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.arbiter.update(d);
        }

        @Override
        public void onNext(U t) {
            // The first item is treated like completion; the done flag makes later items and
            // other's own completion no-ops.
            onComplete();
        }

        @Override
        public void onError(Throwable t) {
            // Once triggered, downstream belongs to the source, so a late error from other goes to
            // the global RxJavaPlugins handler.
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

            // Subscribing here ends the delay; nothing from the source is requested earlier.
            source.subscribe(new DelaySourceObserver());
        }

        public final class DelaySourceObserver implements Observer<T> {

            @Override
            public void onSubscribe(Disposable d) {
                // SequentialDisposable.update disposes the previous disposable, so swapping in the
                // source's subscription also cancels other.
                arbiter.update(d);
            }

            @Override
            public void onNext(T t) {
                downstream.onNext(t);
            }

            @Override
            public void onError(Throwable t) {
                downstream.onError(t);
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }

        }
    }
}
