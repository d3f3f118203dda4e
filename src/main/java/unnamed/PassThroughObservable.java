/*
 * Relays every signal from the source observable to the subscriber unchanged. An inner observer
 * sits between them, and the subscriber receives it as its disposable. Its dispose and isDisposed
 * calls go to the upstream disposable saved in onSubscribe.
 */
package unnamed;

import io.reactivex.Observer;

public final class PassThroughObservable<T> extends TransformObservable<T, T> {
    public PassThroughObservable(SourceObservable<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new PassThroughObserver<>(observer));
    }

    public static final class PassThroughObserver<T> implements Observer<T>, aw2 {
        public final Observer<? super T> downstream;
        public aw2 upstream;

        public PassThroughObserver(Observer<? super T> ob) {
            this.downstream = ob;
        }

        @Override
        public void onSubscribe(aw2 dis) {
            // Saved before downstream.onSubscribe because the downstream may dispose during that
            // call, and dispose reads upstream.
            this.upstream = dis;
            this.downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public void onError(Throwable error) {
            this.downstream.onError(error);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void dispose() {
            this.upstream.dispose();

        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
