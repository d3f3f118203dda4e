/*
 * Runs an ActivityFinishListener for the activity 300 seconds after it is built, or after the
 * latest scheduleTimeout call. Each reschedule cancels the pending task, so at most one stays
 * live. release cancels that task and shuts the executor down, after which scheduleTimeout is
 * rejected.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class InactivityTimer
{
    private final Activity activity;
    /**
     * A single daemon worker, so a pending timer does not keep the JVM alive.
     */
    private final ScheduledExecutorService  executor        = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    private       ScheduledFuture<?>        timeoutFuture;                         // 5 minutes

    public static final class DaemonThreadFactory
            implements ThreadFactory
    {
        @Override
        public Thread newThread(Runnable runnable)
        {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        }
    }

    public InactivityTimer(Activity activity)
    {
        this.activity = activity;
        scheduleTimeout();
    }

    public final void cancelTimeout()
    {
        if (timeoutFuture != null)
        {
            // true interrupts the task if it is already running.
            timeoutFuture.cancel(true);
            timeoutFuture = null;
        }
    }

    public void scheduleTimeout()
    {
        // Cancels first, so calling this repeatedly resets the countdown instead of stacking
        // tasks.
        cancelTimeout();

        timeoutFuture = executor.schedule(new ActivityFinishListener(activity),
                300L, TimeUnit.SECONDS);
    }

    public void release()
    {
        cancelTimeout();
        executor.shutdown();
    }
}
