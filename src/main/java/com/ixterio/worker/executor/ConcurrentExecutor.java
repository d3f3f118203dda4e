package com.ixterio.worker.executor;

import android.text.TextUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A fixed pool whose waiting tasks run by priority (-1..1, higher first), in order of arrival
 * within a priority. A waiting task can be removed or moved to another priority.
 */
public class ConcurrentExecutor implements Executor {
    /** Shared pool for short jobs. */
    public static final ConcurrentExecutor pool = new ConcurrentExecutor(Math.max(2, Math.min(WorkerExecutor.CPU_COUNT * 2, 8)));
    /** Named background tasks. */
    public static final ConcurrentExecutor taskExecutor = new ConcurrentExecutor(Math.max(2, Math.min(WorkerExecutor.CPU_COUNT, 4)));
    /** Same as taskExecutor, on its own threads, so its tasks don't wait behind those. */
    public static final ConcurrentExecutor altTaskExecutor = new ConcurrentExecutor(Math.max(2, Math.min(WorkerExecutor.CPU_COUNT, 4)));

    private static final AtomicInteger threadCount = new AtomicInteger(1);
    private final AtomicLong sequence = new AtomicLong();
    private final int queueCapacity;
    private final PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>();
    private final ThreadPoolExecutor executor;

    public ConcurrentExecutor(int poolSize) {
        this(poolSize, Integer.MAX_VALUE);
    }

    public ConcurrentExecutor(int poolSize, int queueCapacity) {
        this.queueCapacity = queueCapacity;
        this.executor = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS, queue,
                r -> new Thread(r, "WorkTask #" + threadCount.getAndIncrement()));
        this.executor.allowCoreThreadTimeOut(true);
    }

    private final class Entry implements Runnable, Comparable<Entry> {
        final Runnable task;
        final int priority;
        final long seq = sequence.getAndIncrement();
        final String name;

        Entry(Runnable task, int priority, String name) {
            this.task = task;
            this.priority = priority;
            this.name = name;
        }

        @Override
        public void run() {
            Thread thread = Thread.currentThread();
            String old = thread.getName();
            if (!TextUtils.isEmpty(name)) {
                thread.setName(old + " #" + name);
            }
            try {
                task.run();
            } finally {
                thread.setName(old);
            }
        }

        @Override
        public int compareTo(Entry o) {
            if (priority != o.priority) {
                return priority > o.priority ? -1 : 1;
            }
            return Long.compare(seq, o.seq);
        }
    }

    public boolean isFull() {
        return queue.size() >= queueCapacity;
    }

    @Override
    public void execute(Runnable task) {
        execute(task, 0, null);
    }

    public void execute(Runnable task, String name) {
        execute(task, 0, name);
    }

    public void execute(Runnable task, int priority, String name) {
        if (isFull()) {
            throw new RejectedExecutionException("too many tasks on queue");
        }
        executor.execute(new Entry(task, priority, name));
    }

    /** Takes a waiting task off the queue; false when it already runs or is unknown. */
    public boolean remove(Runnable task, int priority) {
        for (Runnable r : queue) {
            if (r instanceof Entry && ((Entry) r).task == task) {
                return queue.remove(r);
            }
        }
        return false;
    }

    /** Moves a waiting task by [delta] within -1..1 and returns its priority afterwards. */
    public int changePriority(Runnable task, int priority, int delta) {
        int target = Math.max(-1, Math.min(1, priority + delta));
        if (target == priority) {
            return priority;
        }
        for (Runnable r : queue) {
            if (r instanceof Entry && ((Entry) r).task == task) {
                if (queue.remove(r)) {
                    executor.execute(new Entry(task, target, ((Entry) r).name));
                    return target;
                }
                break;
            }
        }
        return priority;
    }
}
