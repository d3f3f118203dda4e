package unnamed;

import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.Callable;

public final class MainThreadScheduler {

    /**
     * Holder idiom: the main Looper scheduler is built only when this nested class is first
     * initialized, which happens when the callable first runs.
     */
    public static final class MainSchedulerHolder {
        public static final Scheduler scheduler = AndroidSchedulers.from(Looper.getMainLooper());
    }

    public static final Scheduler mainScheduler = SchedulerPlugins.createScheduler(new Callable<Scheduler>() {
        @Override
        public Scheduler call() throws Exception {
            return MainSchedulerHolder.scheduler;
        }
    });


    public static Scheduler getMainScheduler() {
        return SchedulerPlugins.wrapScheduler(mainScheduler);
    }

    // The other names callers use for the main-thread scheduler.
    public static Scheduler get() {
        return getMainScheduler();
    }

    public static Scheduler mainScheduler() {
        return getMainScheduler();
    }

    public static Scheduler mainThread() {
        return getMainScheduler();
    }
}
