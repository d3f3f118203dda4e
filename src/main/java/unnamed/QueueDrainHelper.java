/*
 * Keeps onNext calls and the single terminal event from overlapping when several threads share one
 * emitter, using wip as a guard and error to collect throwables. A value is emitted only when wip
 * moves from 0 to 1. If a completion or an error arrived during that onNext, wip is still nonzero
 * after the decrement, and the emitting thread then sends the terminal signal itself. The complete
 * and error methods increment wip and signal only if it was 0. Each method has one form for
 * ObservableEmitter and one for Observer2.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.ObservableEmitter;
import io.reactivex.internal.util.AtomicThrowable;

import java.util.concurrent.atomic.AtomicInteger;

public final class QueueDrainHelper {
  public static <T> void emitNext(final ObservableEmitter<? super T> observer, T value, final AtomicInteger wip, final AtomicThrowable error) {
        // A value that arrives while wip is nonzero is dropped, not queued.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            observer.onNext(value);
            // Nonzero means drainComplete or drainError ran during onNext and left the terminal
            // signal to this thread. wip stays above 0 afterwards, so no further values pass.
            if (wip.decrementAndGet() != 0) {
                Throwable ex = error.terminate();
                if (ex != null) {
                    observer.onError(ex);
                } else {
                    observer.onComplete();
                }
            }
        }

    }

    public static <T> void emitNextSubscriber(Observer2<? super T> subscriber, T value, AtomicInteger wip, AtomicThrowable error) {
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            subscriber.onNext(value);
            if (wip.decrementAndGet() != 0) {
                Throwable ex = error.terminate();
                if (ex != null) {
                    subscriber.onError(ex);
                } else {
                    subscriber.onComplete();
                }
            }
        }

    }

    public static void drainComplete(final ObservableEmitter<?> observer, final AtomicInteger wip, final AtomicThrowable error) {
        if (wip.getAndIncrement() == 0) {
            Throwable ex = error.terminate();
            if (ex != null) {
                observer.onError(ex);
            } else {
                observer.onComplete();
            }
        }

    }

    public static void drainCompleteSubscriber(final Observer2<?> subscriber, final AtomicInteger wip, final AtomicThrowable error) {
        if (wip.getAndIncrement() == 0) {
            Throwable ex = error.terminate();
            if (ex != null) {
                subscriber.onError(ex);
            } else {
                subscriber.onComplete();
            }
        }

    }

    public static void drainError(final ObservableEmitter<?> observer, final Throwable ex, final AtomicInteger wip, final AtomicThrowable error) {
        // addThrowable fails once error has been terminated; the throwable then goes to
        // RxJavaPlugins.onError instead of being lost.
        if (error.addThrowable(ex)) {
            if (wip.getAndIncrement() == 0) {
                observer.onError(error.terminate());
            }
        } else {
            RxJavaPlugins.onError(ex);
        }

    }

    public static void drainErrorSubscriber(final Observer2<?> subscriber, final Throwable ex, final AtomicInteger wip, final AtomicThrowable error) {
        if (error.addThrowable(ex)) {
            if (wip.getAndIncrement() == 0) {
                subscriber.onError(error.terminate());
            }
        } else {
            RxJavaPlugins.onError(ex);
        }

    }
}
