/*
 * RxJava operator that passes on only the items for which a predicate returns true. Each
 * subscription wraps the downstream observer in a FilterSubscriber, which filters on the push path
 * (onNext) and, when operator fusion is active, on the pull path (poll).
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.internal.observers.BasicFuseableObserver;

import io.reactivex.Observer;

/**
 * Filters items emitted by the source.
 *
 * @param <T> the value type
 */
public final class FilterOperator<T> extends TransformObservable<T, T> {
    public final ThrowingPredicate<? super T> predicate;

    public FilterOperator(ObservableSource<T> source, ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        this.source.subscribe(new FilterSubscriber<T>(t, predicate));
    }

    public static final class FilterSubscriber<T> extends BasicFuseableObserver<T, T> {
        public final ThrowingPredicate<? super T> predicate;

        public FilterSubscriber(Observer<? super T> actual, ThrowingPredicate<? super T> predicate) {
            super(actual);
            this.predicate = predicate;
        }

        @Override
        public void onNext(T t) {
            // In fused mode items are pulled through poll, where the filter runs, so onNext only
            // signals downstream that data is ready.
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            boolean b;

            try {
                b = predicate.test(t);
            } catch (Throwable ex) {
                // A throwing predicate disposes the upstream and sends the error downstream, and
                // the item is dropped.
                fail(ex);
                return;
            }

            if (b) {
                downstream.onNext(t);
            }
        }

        @Override
        public T poll() throws Exception {
            for (; ; ) {
                // Rejected items are skipped in a loop, and null means the queue is empty and ends
                // it.
                T v = qd.poll();
                if (v == null || predicate.test(v)) {
                    return v;
                }
            }
        }

        @Override
        public int requestFusion(int mode) {
            // Fusion requests that cross an async boundary are refused, which keeps the predicate
            // off the thread draining the queue.
            return transitiveBoundaryFusion(mode);
        }
    }
}
