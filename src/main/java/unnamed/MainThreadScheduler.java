package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class MainThreadScheduler {

    public static final class MainSchedulerHolder {
        /**
         * The main-looper Handler is created only when this holder class is first touched.
         */
        public static final Scheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }

    /**
     * The Callable delays touching the holder until SchedulerPlugins invokes it.
     */
    public static final Scheduler mainScheduler = SchedulerPlugins.createScheduler(new Callable<Scheduler>() {
        @Override
        public Scheduler call() throws Exception {
            return MainSchedulerHolder.scheduler;
        }
    });


    public static Scheduler getMainScheduler() {
        return SchedulerPlugins.wrapScheduler(mainScheduler);
    }
}
