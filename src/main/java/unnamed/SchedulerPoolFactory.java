/*
 * Creates single-thread scheduled executors and, unless rx2.purge-enabled says otherwise,
 * registers them so one shared background thread purges them periodically. The static block reads
 * the system properties once, fixes PURGE_ENABLED and PURGE_PERIOD_SECONDS, and starts that
 * thread. Each PurgeTask run purges cancelled tasks from every registered pool and unregisters
 * pools that have shut down.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Manages the creating of ScheduledExecutorServices and sets up purging
 */
public final class SchedulerPoolFactory {

    static final String PURGE_ENABLED_KEY = "rx2.purge-enabled";

    static final String PURGE_PERIOD_SECONDS_KEY = "rx2.purge-period-seconds";

    /** Indicates the periodic purging is enabled. */
    public static final boolean PURGE_ENABLED;

    /** The purge period in seconds. */
    public static final int PURGE_PERIOD_SECONDS;

    /** Holds onto the purge support object if the purge thread already started. */
    public static final AtomicReference<ScheduledExecutorService> PURGE_THREAD = new AtomicReference<>();

    /** Holds reference to all active ScheduledThreadPoolExecutor instances. */
    public static final Map<ScheduledThreadPoolExecutor, Object> POOLS = new ConcurrentHashMap<>();

    /**
     * Creates a ScheduledExecutorService with the given factory.
     * @param factory the thread factory
     * @return the ScheduledExecutorService
     */
    public static ScheduledExecutorService newScheduledExecutor(ThreadFactory factory) {
        ScheduledExecutorService exec = Executors.newScheduledThreadPool(1, factory);

        // Only ScheduledThreadPoolExecutor has purge, so other executors are returned
        // unregistered; the map serves as a set, and its values are never read.
        if (PURGE_ENABLED && exec instanceof ScheduledThreadPoolExecutor) {
            ScheduledThreadPoolExecutor e = (ScheduledThreadPoolExecutor) exec;
            POOLS.put(e, exec);
        }

        return exec;
    }

    static {
        Properties properties = System.getProperties();
        boolean purgeEnable = true;
        if (properties.containsKey(PURGE_ENABLED_KEY)) {
            // Boolean.getBoolean is true only for the text true in any case, so any other value
            // turns purging off; an absent key leaves it on.
            purgeEnable = Boolean.getBoolean(PURGE_ENABLED_KEY);
        }
        int purgePeriod = 1;
        if (purgeEnable && properties.containsKey(PURGE_PERIOD_SECONDS_KEY)) {
            // Read only when purging is on; a value that is not an integer falls back to 1.
            purgePeriod = Integer.getInteger(PURGE_PERIOD_SECONDS_KEY, 1);
        }

        PURGE_ENABLED = purgeEnable;
        PURGE_PERIOD_SECONDS = purgePeriod;

        // PURGE_THREAD and POOLS are initialised above this block, so they exist when the thread
        // starts.
        startPurgeThread();
    }

    public static void startPurgeThread() {
        if (!PURGE_ENABLED) {
            return;
        }
        for (;;) {
            ScheduledExecutorService curr = PURGE_THREAD.get();

            // A live purge executor ends the loop; a missing or shut-down one is replaced through
            // compareAndSet.
            if (curr != null && !curr.isShutdown()) {
                break;
            }

            ScheduledExecutorService next = Executors.newScheduledThreadPool(1, new RxThreadFactory("RxSchedulerPurge"));
            if (PURGE_THREAD.compareAndSet(curr, next)) {

                PurgeTask task = new PurgeTask();

                // The first run comes one period after scheduling, then once per period.
                next.scheduleAtFixedRate(task, PURGE_PERIOD_SECONDS, PURGE_PERIOD_SECONDS, TimeUnit.SECONDS);

                break;
            } else {
                // lost the race condition, shutdown and retry
                next.shutdownNow();
            }
        }
    }

    public static final class PurgeTask implements Runnable {

        @Override
        public void run() {
            try {
                // Iterates a copy of the keys while removing entries from the map.
                for (ScheduledThreadPoolExecutor e : new ArrayList<>(POOLS.keySet())) {
                    if (e.isShutdown()) {
                        POOLS.remove(e);
                    } else {
                        e.purge();
                    }
                }
            } catch (Throwable ex) {
                // Catching everything keeps the fixed-rate schedule alive, since a task that
                // throws gets no further runs.
                RxJavaPlugins.onError(ex);
            }
        }
    }
}
