/*
 * Passes a single's success and error straight to the downstream SingleCallback, while the
 * Disposable for the current subscription is stored in an AtomicReference shared with the caller.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards onSuccess(R) and onError(Throwable) to a downstream {@link SingleCallback};
 * onSubscribe replaces the Disposable held in the shared reference.
 */
public final class DisposableForwarder<R> implements SingleCallback<R> {

    public final AtomicReference<Disposable> upstream;
    public final SingleCallback<? super R> downstream;

    public DisposableForwarder(AtomicReference<Disposable> upstream,
                               SingleCallback<? super R> downstream) {
        this.upstream = upstream;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // If the reference already holds the disposed marker, d is disposed at once; otherwise d
        // replaces the old value without disposing it.
        DisposableHelper.replace(upstream, d);
    }

    @Override
    public void onSuccess(R t) {
        downstream.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

}
