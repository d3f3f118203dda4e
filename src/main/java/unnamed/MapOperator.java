/*
 * Observable operator that applies mapper to every upstream item and passes the result downstream.
 * It is built on RxJava's BasicFuseableObserver so it can also run inside queue fusion.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.internal.observers.BasicFuseableObserver;

import io.reactivex.Observer;

import io.reactivex.functions.Function;

public final class MapOperator<T, U> extends TransformObservable<T, U> {
    public final Function<? super T, ? extends U> mapper;

    public MapOperator(ObservableSource<T> source, Function<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Observer<? super U> observer) {
        source.subscribe(new MapSubscriber<T, U>(observer, mapper));
    }

    public static final class MapSubscriber<T, U> extends BasicFuseableObserver<T, U> {
        public final Function<? super T, ? extends U> mapper;

        public MapSubscriber(Observer<? super U> observer, Function<? super T, ? extends U> mapper) {
            super(observer);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // In fused mode items are taken through poll, so onNext only signals with null that
            // items are available.
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            U u;

            try {
                // A throw from the mapper or a null result ends the stream through fail instead of
                // emitting an item.
                u = ObjectUtils.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                return;
            }

            downstream.onNext(u);
        }

        @Override
        public U poll() throws Exception {
            Object t = qd.poll();
            return t != null ? ObjectUtils.requireNonNull(mapper.apply((T)t), "The mapper function returned a null value.") : null;
        }

        @Override
        public int requestFusion(int mode) {
            // transitiveBoundaryFusion refuses fusion across a thread boundary, so the mapper
            // never runs on a consumer's thread through poll.
            return transitiveBoundaryFusion(mode);
        }
    }
}
