/*
 * Adapts a SingleSource into an Observable. Each subscriber gets its own FromSingleObserver, which
 * turns the single success into onNext followed by onComplete and passes an error straight
 * through. Disposal is forwarded to the upstream Disposable received in onSubscribe.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ObservableFromSingle<T> extends Observable<T> {
    public final SingleSource<? extends T> source;

    public static final class FromSingleObserver<T> implements SingleObserver<T>, Disposable {
        public final Observer<? super T> downstream;
        /**
         * Set only in onSubscribe; dispose and isDisposed assume it is already set.
         */
        public Disposable upstream;

        public FromSingleObserver(Observer<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // validate rejects a second Disposable when one is already set and disposes the new
            // one, so downstream sees onSubscribe at most once.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            this.downstream.onNext(t);
            this.downstream.onComplete();
        }
    }

    public ObservableFromSingle(SingleSource<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new FromSingleObserver<>(observer));
    }
}
