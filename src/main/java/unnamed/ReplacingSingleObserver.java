/*
 * Passes success and error from a single source to downstream. onSubscribe stores the new
 * Disposable in the shared reference without disposing the one it replaces, so the reference
 * always points at the latest upstream.
 */
package unnamed;


import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class ReplacingSingleObserver<R> implements SingleCallback<R> {

    public final AtomicReference<Disposable> upstreamRef;

    public final xq5<? super R> downstream;

    public ReplacingSingleObserver(
            AtomicReference<Disposable> upstreamRef,
            xq5<? super R> downstream) {
        this.upstreamRef = upstreamRef;
        this.downstream = downstream;
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.replace(upstreamRef, d);
    }

    @Override
    public void onSuccess(R t) {
        downstream.onSuccess(t);
    }
}
