/*
 * Runs a runnable again and again on an executor, because each run submits the task to the
 * executor again, and lets the chain be cancelled as a Disposable. firstFuture holds the future
 * passed in from outside, and secondFuture holds the latest self-submission. Once dispose stores
 * DISPOSED in both, any future that arrives later is cancelled instead of stored.
 */
package unnamed;


import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public final class DisposableTask implements Callable<Void>, Disposable {
    // Marker stored in both references once the task has been disposed
    public static final FutureTask<Void> DISPOSED = new FutureTask<>(Functions.EMPTY_RUNNABLE, null);
    public final ExecutorService executor;
    public final AtomicReference<Future<?>> firstFuture;
    public final Runnable runnable;
    public final AtomicReference<Future<?>> secondFuture;
    public Thread thread;

    public DisposableTask(Runnable runnable, ExecutorService executorService) {
        this.runnable = runnable;
        this.firstFuture = new AtomicReference();
        this.secondFuture = new AtomicReference();
        this.executor = executorService;
    }

    @Override
    public Void call() throws Exception {
        try {
            this.thread = Thread.currentThread();
            try {
                this.runnable.run();
                setSecondFuture(this.executor.submit(this));
            } catch (Throwable e) {
                RxJavaPlugins.onError(e);
            }
            return null;
        } finally {
            this.thread = null;
        }
    }

    public void setFirstFuture(Future<?> future) {
        Future future2;
        do {
            future2 = (Future) this.firstFuture.get();
            if (future2 == DISPOSED) {
                // The running thread is interrupted only when the cancel comes from another
                // thread, so the task never interrupts itself.
                future.cancel(this.thread != Thread.currentThread());
                return;
            }
        } while (!this.firstFuture.compareAndSet(future2, future));
    }

    public void setSecondFuture(Future<?> future) {
        Future future2;
        do {
            future2 = (Future) this.secondFuture.get();
            if (future2 == DISPOSED) {
                future.cancel(this.thread != Thread.currentThread());
                return;
            }
        } while (!this.secondFuture.compareAndSet(future2, future));
    }

    @Override
    public void dispose() {
        Future andSet = (Future) this.firstFuture.getAndSet(DISPOSED);
        if (!(andSet == null || andSet == DISPOSED)) {
            andSet.cancel(this.thread != Thread.currentThread());
        }
        andSet = (Future) this.secondFuture.getAndSet(DISPOSED);
        if (andSet != null && andSet != DISPOSED) {
            andSet.cancel(this.thread != Thread.currentThread());
        }
    }

    @Override
    public boolean isDisposed() {
        // Only firstFuture is checked, because dispose sets both references together.
        return this.firstFuture.get() == DISPOSED;
    }
}
