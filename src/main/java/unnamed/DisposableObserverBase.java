/*
 * Abstract observer that keeps its single upstream Disposable in an atomic reference, so dispose
 * and isDisposed work from any thread. onSubscribe accepts the first Disposable and then runs the
 * onStart hook.
 */
package unnamed;

import io.reactivex.internal.util.EndConsumerHelper;


import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableObserverBase<T> implements ResultObserver2<T>, Disposable {

    /** The active subscription. */
    public final AtomicReference<Disposable> disposableRef = new AtomicReference<>();

    @Override
    public final void dispose() {
        DisposableHelper.dispose(disposableRef);
    }

    @Override
    public final boolean isDisposed() {
        // Disposal swaps in the shared DISPOSED marker, so identity against it is the whole test.
        return disposableRef.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // setOnce fails when a Disposable is already set, so onStart runs at most once per
        // instance.
        if (EndConsumerHelper.setOnce(disposableRef, d, getClass())) {
            onStart();
        }
    }

    /**
     * Called once the single upstream {@link Disposable} is set via {@link #onSubscribe}.
     */
    public void onStart() {
    }
}
