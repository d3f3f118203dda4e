/*
 * Shares one unbounded cached thread pool across every instance. Each lifecycle and invoke method
 * here delegates to the static executor, so shutting down through any instance stops the pool for
 * all of them. The factory numbers threads, and the pool renames a thread before each named task,
 * following the scheme in the class comment. The submission methods are not defined here, so
 * concrete subclasses supply them.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程命名规则：自动命名 “WorkTask #order”，自定义名称 “WorkTask #order #name”。
 */
public abstract class WorkTaskExecutor implements ExecutorService {
    public static final int processorCount = Runtime.getRuntime().availableProcessors();

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        // Starts at 1 and is never reset, so numbers keep growing as idle threads exit and new
        // ones start.
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            final int order = threadNumber.getAndIncrement();
            return new Thread(r, formatTaskName(order, null));
        }
    };

    public static String formatTaskName(int order, String taskName) {
        if (TextUtils.isEmpty(taskName)) {
            return "WorkTask #" + order;
        } else {
            return "WorkTask #" + order + " #" + taskName;
        }
    }

    /**
     * Keeps the text before the first '#' and the trimmed number after it, dropping any older task
     * suffix. "WorkTask #3" with "sync" gives "WorkTask #3 #sync", and "WorkTask #3 #upload" also
     * gives "WorkTask #3 #sync". An empty name or one without '#' falls back to order 0.
     */
    public static String renameThread(String name, String taskName) {
        if (TextUtils.isEmpty(name)) {
            return formatTaskName(0, taskName);
        }
        final String[] splits = name.split("#");
        if (splits.length >= 2) {
            return splits[0] + "#" + splits[1].trim() + " #" + taskName;
        }
        return formatTaskName(0, taskName);
    }

    /**
     * With no core threads and a SynchronousQueue, each task goes straight to an idle thread or a
     * new one, with no practical upper limit. Threads idle for 60 seconds exit.
     */
    public static final ExecutorService executor = new ThreadPoolExecutor(
            0
            , Integer.MAX_VALUE
            , 60L
            , TimeUnit.SECONDS
            , new SynchronousQueue<Runnable>()
            , threadFactory
    ) {
        @Override
        public void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);
            // Only tasks handed to execute as NamedFutureTask or NamedRunnable are renamed. submit
            // wraps its argument in a plain FutureTask, and other tasks keep whatever name the
            // thread last had.
            if (r instanceof NamedFutureTask) {
                final NamedFutureTask<?> future = (NamedFutureTask<?>) r;
                t.setName(renameThread(t.getName(), future.taskName));
            } else if (r instanceof NamedRunnable) {
                final NamedRunnable runnable = (NamedRunnable) r;
                t.setName(renameThread(t.getName(), runnable.taskName));
            }
        }
    };

    /**
     * Lifecycle and invoke methods all act on the shared static pool, not on anything held per
     * instance.
     */
    @Override
    public boolean awaitTermination(long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        return executor.awaitTermination(timeout, unit);
    }

    @NonNull
    @Override
    public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return executor.invokeAll(tasks);
    }

    @NonNull
    @Override
    public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> tasks) throws ExecutionException, InterruptedException {
        return executor.invokeAny(tasks);
    }

    @Override
    public boolean isShutdown() {
        return executor.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return executor.isTerminated();
    }

    @Override
    public void shutdown() {
        executor.shutdown();
    }

    @NonNull
    @Override
    public List<Runnable> shutdownNow() {
        return executor.shutdownNow();
    }

    @NonNull
    @Override
    public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> tasks, long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        return executor.invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> tasks, long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return executor.invokeAny(tasks, timeout, unit);
    }

    public abstract static class NamedRunnable implements Runnable {
        public final String taskName;

        public NamedRunnable(String name) {
            this.taskName = name;
        }
    }

    /**
     * A FutureTask that carries a name, so it can be passed to execute for renaming and still be
     * awaited as a Future.
     */
    public static class NamedFutureTask<V> extends FutureTask<V> {
        public final String taskName;

        public NamedFutureTask(@NonNull Callable<V> callable, String taskName) {
            super(callable);
            this.taskName = taskName;
        }

        public NamedFutureTask(@NonNull Runnable runnable, V result, String taskName) {
            super(runnable, result);
            this.taskName = taskName;
        }
    }
}
