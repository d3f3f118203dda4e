package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.NewThreadWorker;
import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.concurrent.ThreadFactory;

/**
 * Schedules work on a new thread.
 */
public final class NewThreadScheduler extends Scheduler {
    public static final RxThreadFactory DEFAULT_FACTORY;

    static {
        // Reads the "rx2.newthread-priority" system property and clamps it to 1..10, defaulting to
        // 5. A value of 15 becomes 10.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, Integer.getInteger("rx2.newthread-priority", Thread.NORM_PRIORITY)));

        DEFAULT_FACTORY = new RxThreadFactory("RxNewThreadScheduler", priority);
    }

    public final ThreadFactory threadFactory;

    /**
     * Constructs a NewThreadScheduler with the platform default ThreadFactory.
     */
    public NewThreadScheduler() {
        this(DEFAULT_FACTORY);
    }

    /**
     * Constructs a NewThreadScheduler with the given ThreadFactory.
     *
     * @param threadFactory the factory used to create the worker threads
     */
    public NewThreadScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }

    @Override
    public Worker createWorker() {
        // Every call creates a separate NewThreadWorker, each with its own thread from the
        // factory.
        return new NewThreadWorker(threadFactory);
    }
}
