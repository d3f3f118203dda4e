/*
 * Runs scheduled work on the scheduling thread. Direct calls run at once, or after sleeping the
 * caller. A worker puts each task in a priority queue ordered by time and then by arrival number.
 * The enqueue call that raises the work-in-progress count from zero drains the queue, so a task
 * scheduled inside a running task waits until that one returns. Delayed tasks sleep on the
 * draining thread, which holds up every task behind them.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Schedules work on the current thread but does not execute immediately. Work
 * is put into a queue and is executed after the current unit of work is
 * completed.
 *
 */
public final class TrampolineScheduler extends AbstractScheduler {

    public static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    public static TrampolineScheduler getInstance() {
        return INSTANCE;
    }

    @Override
    public AbstractScheduler.Worker2 createWorker() {
        return new TrampolineWorker();
    }

    @Override
    public WorkHandle scheduleDirect(Runnable run) {
        // Runs before returning, so the handle has nothing left to cancel.
        run.run();
        return EmptyDisposable.INSTANCE;
    }

    @Override
    public WorkHandle scheduleDirectAfterDelay(Runnable run, long delay, TimeUnit unit) {
        try {
            // Blocks the caller for the whole delay. On interrupt, the flag is restored, the error
            // is reported and the task is skipped.
            unit.sleep(delay);
            run.run();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            RxJavaPlugins.onError(e);
        }
        return EmptyDisposable.INSTANCE;
    }

    public static final class SleepingRunnable implements Runnable {
        public final Runnable action;
        public final TrampolineWorker worker;
        public final long execTime;

        public SleepingRunnable(Runnable action, TrampolineWorker worker, long execTime) {
            this.action = action;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            if (worker.disposed) {
                return;
            }

            long t = worker.now(TimeUnit.MILLISECONDS);
            if (execTime > t) {

                long delay = execTime - t;
                if (delay > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        RxJavaPlugins.onError(e);
                        return;
                    }
                }
            }

            // Checked again after the sleep, so a worker disposed while this waited skips the
            // action.
            if (worker.disposed) {
                return;
            }

            action.run();
        }
    }

    public static final class TimedRunnable implements Comparable<TimedRunnable> {
        public final Runnable task;
        public final long execTime;
        public final int count;

        public volatile boolean disposed;

        public TimedRunnable(Runnable task, Long execTime, int count) {
            this.task = task;
            this.execTime = execTime;
            this.count = count;
        }

        @Override
        public int compareTo(TimedRunnable o) {
            // Equal times fall back to the arrival number, giving FIFO order: two tasks due at 100
            // with numbers 3 and 4 run 3 first.
            int result = CompareUtils.compareLongs(execTime, o.execTime);
            if (result == 0) {
                return CompareUtils.compareInts(count, o.count);
            }
            return result;
        }
    }

    public static final class TrampolineWorker extends AbstractScheduler.Worker2 {

        public final PriorityBlockingQueue<TimedRunnable> queue;

        public final AtomicInteger wip;

        public final AtomicInteger counter;

        public volatile boolean disposed;

        TrampolineWorker() {
            this.queue = new PriorityBlockingQueue<TimedRunnable>();
            this.wip = new AtomicInteger();
            this.counter = new AtomicInteger();
        }

        @Override
        public WorkHandle scheduleNow(Runnable action) {
            return enqueue(action, now(TimeUnit.MILLISECONDS));
        }

        @Override
        public WorkHandle scheduleDelayed(Runnable action, long delayTime, TimeUnit unit) {
            long execTime = now(TimeUnit.MILLISECONDS) + unit.toMillis(delayTime);

            return enqueue(new SleepingRunnable(action, this, execTime), execTime);
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        public WorkHandle enqueue(Runnable action, long execTime) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            TimedRunnable timedRunnable = new TimedRunnable(action, execTime, counter.incrementAndGet());

            queue.add(timedRunnable);
            // Other calls only queue their task and return a cancel handle, and the active loop
            // runs the task. Example: A enters with wip 0, so wip becomes 1 and A runs. A
            // schedules B, so wip becomes 2. After A returns, B is polled and run. Two empty polls
            // then subtract 1 each, and at wip 0 the loop exits.
            if (wip.getAndIncrement() == 0) {
                int missed = 1;
                for (; ; ) {

                    if (disposed) {
                        // Disposal drops every pending task.
                        queue.clear();
                        return EmptyDisposable.INSTANCE;
                    }

                    final TimedRunnable polled = queue.poll();
                    if (polled == null) {
                        // Subtracts the enqueues already seen; a nonzero result means more arrived
                        // meanwhile, so draining goes on.
                        missed = wip.addAndGet(-missed);
                        if (missed == 0) {
                            return EmptyDisposable.INSTANCE;
                        }
                        continue;
                    }
                    // Checked as well as removal, since a cancel can race with the poll.
                    if (!polled.disposed) {
                        polled.task.run();
                    }
                }

            }
            return io.reactivex.disposables.a_2.c(new DisposeTask(timedRunnable));
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        public final class DisposeTask implements Runnable {

            public final TimedRunnable timedTask;

            public DisposeTask(TimedRunnable timedTask) {
                this.timedTask = timedTask;
            }

            @Override
            public void run() {
                // Marked first, so a task that was already polled is still skipped.
                timedTask.disposed = true;
                queue.remove(timedTask);
            }
        }
    }
}
