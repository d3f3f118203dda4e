/*
 * Wraps a source Observable so that each subscriber is routed through a DisposableLambdaObserver.
 * That observer runs onSubscribe with the upstream Disposable and runs onDispose when the
 * subscription is disposed.
 */
package unnamed;

import io.reactivex.Observer;



import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.internal.observers.DisposableLambdaObserver;
import io.reactivex.Observable;

public final class DoOnLifecycleObservable<T> extends TransformObservable<T, T> {
    public final ThrowingConsumer<? super Disposable> onSubscribe;
    public final Action onDispose;

    public DoOnLifecycleObservable(
            Observable<T> source,
            ThrowingConsumer<? super Disposable> onSubscribe,
            Action onDispose) {
        super(source);
        this.onSubscribe = onSubscribe;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(Observer<? super T> s) {
        // A fresh wrapper is built per subscription, so both callbacks fire once for each
        // subscriber rather than once per source.
        source.subscribe(new DisposableLambdaObserver<T>(s, onSubscribe, onDispose));
    }
}
