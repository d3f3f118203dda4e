/*
 * Forwards success, error and completion unchanged to the downstream observer, while each
 * onSubscribe stores the new Disposable in an AtomicReference supplied by the caller.
 * DisposableHelper.replace does not dispose the previous handle, and if the reference already
 * holds the disposed marker it disposes the incoming handle instead.
 */
package unnamed;


import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class ReplaceableObserver<T> implements ResultObserver<T> {
    public final AtomicReference<Disposable> disposable;
    public final ResultObserver<? super T> downstream;

    public ReplaceableObserver(AtomicReference<Disposable> disposable, ResultObserver<? super T> downstream) {
        this.disposable = disposable;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable handle) {
        DisposableHelper.replace(this.disposable, handle);
    }

    @Override
    public void onSuccess(T value) {
        this.downstream.onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        this.downstream.onError(e);
    }

    @Override
    public void onComplete() {
        this.downstream.onComplete();
    }
}
