/*
 * Lets a thread wait for one result from an RxJava source: the latch starts at one, completion
 * counts it down, and blockingGet then returns the stored value or rethrows the stored error.
 * Disposal cancels the upstream Disposable, even one that arrives after dispose.
 */
package unnamed;

import io.reactivex.internal.util.BlockingHelper;


import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.CountDownLatch;

public abstract class BlockingValueObserver<T> extends CountDownLatch implements ResultObserver2<T>, Disposable {
    public T value;
    public Throwable error;
    public Disposable upstream;
    public volatile boolean disposed;

    public BlockingValueObserver() {
        super(1);
    }

    public final T blockingGet() {
        // A zero count means the result has already arrived, so neither the wait nor the thread
        // check is needed.
        if (getCount() != 0L) {
            try {
                BlockingHelper.verifyNonBlocking();
                await();
            } catch (InterruptedException ex) {
                // Cancels the upstream before the interrupt is rethrown wrapped, so the source
                // stops working toward a result nobody waits for.
                this.dispose();
                throw ExceptionHelper.wrapOrThrow(ex);
            }
        }

        Throwable ex = error;
        if (ex != null) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
        return value;
    }

    @Override
    public final void dispose() {
        disposed = true;
        Disposable current = this.upstream;
        if (current != null) {
            current.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }

    @Override
    public final void onComplete() {
        countDown();
    }

    @Override
    public final void onSubscribe(Disposable d) {
        upstream = d;
        if (disposed) {
            d.dispose();
        }
    }
}
