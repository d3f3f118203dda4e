package unnamed;


import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.internal.disposables.SequentialDisposable;

/**
 * Subscribes to source only after other emits its first item or completes. An error from other is
 * passed downstream and source is then never subscribed.
 */
public final class ObservableDelayUntil<T, U> extends Observable<T> {
    public final SourceObservable<? extends T> source;
    public final SourceObservable<U> other;

    public ObservableDelayUntil(SourceObservable<? extends T> source, SourceObservable<U> other) {
        this.source = source;
        this.other = other;
    }

    @Override
    public void subscribeActual(ResultObserver2<? super T> s) {
        final SequentialDisposable sd = new SequentialDisposable();
        // One SequentialDisposable goes downstream before anything else. It holds the disposable
        // of other first, then that of source, so disposing downstream always cancels whichever is
        // current.
        s.onSubscribe(sd);

        final DelayUntilOtherObserver arbiter = new DelayUntilOtherObserver(sd, s);
        other.subscribe(arbiter);
    }

    public final class DelayUntilOtherObserver implements ResultObserver2<U> {
        public final SequentialDisposable arbiter;
        public final ResultObserver2<? super T> downstream;

        public boolean done;

        public DelayUntilOtherObserver(SequentialDisposable arbiter, ResultObserver2<? super T> downstream) {
            this.arbiter = arbiter;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.arbiter.update(d);
        }

        @Override
        public void onNext(U t) {
            // The first item counts as completion; done turns later items and the real onComplete
            // into no-ops.
            onComplete();
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // Errors arriving after done go to the global handler, never downstream.
                RxErrorHandler.onError(t);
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

            source.subscribe(new DelaySourceObserver());
        }

        public final class DelaySourceObserver implements ResultObserver2<T> {

            @Override
            public void onSubscribe(Disposable d) {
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
