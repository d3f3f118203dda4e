/*
 * Disposable whose cleanup hook onDispose runs at most once and on the main thread. The first
 * dispose call wins the atomic flag, then runs onDispose directly when already on the main looper
 * and otherwise schedules it on the main scheduler.
 */
package unnamed;


import io.reactivex.disposables.Disposable;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MainThreadDisposable implements Disposable {
    public final AtomicBoolean disposed = new AtomicBoolean();

    @Override
    public final void dispose() {
        if (disposed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDispose();
            } else {
                // Off the main thread, isDisposed already returns true before the scheduled
                // onDispose has run.
                SchedulerProvider.getMainScheduler().scheduleDirect(new Runnable() {
                    @Override public void run() {
                        onDispose();
                    }
                });
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed.get();
    }

    public abstract void onDispose();
}
