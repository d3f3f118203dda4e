/*
 * Bridges an io.reactivex Observable to an Observer2 subscriber. subscribeActual subscribes the
 * source with a ForwardingSubscriber, which passes every signal straight through and hands itself
 * to the subscriber as its Subscription, so cancel disposes the upstream Disposable.
 */
package unnamed;

import io.reactivex.Observer;


import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

/**
 * Exposes an observable source to a subscriber; cancelling the subscription disposes the upstream.
 */
public final class ObservableAdapter<T> extends Observable3<T> {

    public final Observable<T> source;

    public ObservableAdapter(Observable<T> source) {
        this.source = source;
    }

    @Override public void subscribeActual(Observer2<? super T> s) {
        source.subscribe(new ForwardingSubscriber<>(s));
    }

    public static class ForwardingSubscriber<T> implements Observer<T>, Subscription {

        public final Observer2<? super T> actual;
        public Disposable s;

        public ForwardingSubscriber(Observer2<? super T> actual) {
            this.actual = actual;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The Disposable is stored before the subscriber sees this object, because cancel
            // dereferences s.
            this.s = d;
            actual.onSubscribe(this);
        }

        @Override
        public void onNext(T value) {
            actual.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            actual.onError(e);
        }

        @Override
        public void onComplete() {
            actual.onComplete();
        }

        @Override
        public void request(long n) {
            // no-op
        }

        @Override
        public void cancel() {
            s.dispose();
        }
    }
}
