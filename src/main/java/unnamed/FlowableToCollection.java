/*
 * Observable operator that gathers every upstream item into one collection and emits it as a
 * single item on completion. subscribeActual asks the supplier for a new collection per
 * subscriber. If the supplier throws or returns null, the observer gets the error through an empty
 * disposable and upstream is never subscribed. On completion ToCollectionSubscriber emits the
 * collection and then onComplete; on error it drops the collection and forwards only the error.
 */
package unnamed;

import io.reactivex.ObservableSource;

import io.reactivex.Observer;


import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.Collection;
import java.util.concurrent.Callable;

public final class FlowableToCollection<T, U extends Collection<? super T>> extends TransformObservable<T, U> {
    public final Callable<U> collectionSupplier;

    public FlowableToCollection(ObservableSource<T> source, Callable<U> collectionSupplier) {
        super(source);
        this.collectionSupplier = collectionSupplier;
    }

    @Override
    public void subscribeActual(Observer<? super U> observer) {
        U coll;
        try {
            coll = ObjectUtils.requireNonNull(collectionSupplier.call(), "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable ex) {
            ErrorReporter2.report(ex);
            EmptyDisposable.error(ex, observer);
            return;
        }

        source.subscribe(new ToCollectionSubscriber<>(observer, coll));
    }

    public static final class ToCollectionSubscriber<T, U extends Collection<? super T>> implements Observer<T>, Disposable {
        public final Observer<? super U> downstream;

        public U collection;

        public Disposable upstream;

        public ToCollectionSubscriber(Observer<? super U> downstream, U collection) {
            this.downstream = downstream;
            this.collection = collection;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onNext(T item) {
            collection.add(item);
        }

        @Override
        public void onError(Throwable throwable) {
            collection = null;
            downstream.onError(throwable);
        }

        @Override
        public void onComplete() {
            // The field is cleared before emitting, so the subscriber stops holding the collection
            // once it goes downstream. An upstream with no items emits the empty collection.
            U coll = collection;
            collection = null;
            downstream.onNext(coll);
            downstream.onComplete();
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }
    }
}
