package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs a task and delivers its result to the registered listeners on the main thread.
 *
 * A task either succeeds, in which case it publishes a value of type T, or fails,
 * in which case it publishes a Throwable.
 *
 * {@link #AsyncResultTask(Callable)} runs the task on a shared executor.
 * {@link #AsyncResultTask(Callable, boolean)} may run it synchronously on the current thread instead;
 * if you do this, be mindful of where this task is created, as it can block the calling thread.
 */
public class AsyncResultTask<T> {

    /**
     * One cached pool is shared by every instance; asynchronous tasks all run on it.
     */
    public static Executor executor = Executors.newCachedThreadPool();

    /**
     * Linked sets keep listeners in registration order, and adding the same listener twice stores
     * it once.
     */
    public final Set<AsyncResultListener<T>> successListeners = new LinkedHashSet<>(1);
    public final Set<AsyncResultListener<Throwable>> failureListeners = new LinkedHashSet<>(1);

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile so the main thread sees a result written by an executor thread. Once non-null it
     * cannot be replaced.
     */
    @Nullable
    public volatile TaskResult<T> result = null;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public AsyncResultTask(Callable<TaskResult<T>> callable) {
        this(callable, false);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public AsyncResultTask(Callable<TaskResult<T>> callable, boolean runSynchronously) {
        // The synchronous path wraps any throwable into a failure result. Listeners are still
        // notified later on the main thread, never inside this constructor.
        if (runSynchronously) {
            try {
                setResult(callable.call());
            } catch (Throwable e) {
                setResult(new TaskResult<T>(e));
            }
        } else {
            executor.execute(new CallableFutureTask(callable));
        }
    }

    public class CallableFutureTask extends FutureTask<TaskResult<T>> {
        public CallableFutureTask(Callable<TaskResult<T>> callable) {
            super(callable);
        }

        @Override
        public void done() {
            // A cancelled task publishes nothing, so no listener is ever called.
            if (isCancelled()) {
                return;
            }

            try {
                TaskResult<T> result = get();
                setResult(result);
            } catch (InterruptedException | ExecutionException e) {
                setResult(new TaskResult<T>(e));
            }
        }
    }

    /**
     * Add a task listener that will be called when the {@link AsyncResultTask}'s
     * result value has been set successfully.
     * If this task already has a value, the listener is called immediately.
     */
    public synchronized AsyncResultTask<T> addSuccessListener(AsyncResultListener<T> listener) {
        // With a result already set, the listener runs here on the calling thread and is also
        // stored. A notification still queued on the main thread then calls it again.
        if (result != null && result.getValue() != null) {
            listener.onResult(result.getValue());
        }
        successListeners.add(listener);
        return this;
    }

    /**
     * Remove a previously registered value callback.
     */
    public synchronized AsyncResultTask<T> removeSuccessListener(AsyncResultListener<T> listener) {
        successListeners.remove(listener);
        return this;
    }

    /**
     * Add a task listener that will be called when the {@link AsyncResultTask} errored.
     * If this task already has an error, the listener is called immediately.
     */
    public synchronized AsyncResultTask<T> addFailureListener(AsyncResultListener<Throwable> listener) {
        if (result != null && result.getError() != null) {
            listener.onResult(result.getError());
        }
        failureListeners.add(listener);
        return this;
    }

    /**
     * Remove a previously registered error callback.
     */
    public synchronized AsyncResultTask<T> removeFailureListener(AsyncResultListener<Throwable> listener) {
        failureListeners.remove(listener);
        return this;
    }

    /**
     * Not synchronized; the check only rejects a second non-null result. A null result leaves the
     * task unset, so no listener is ever notified.
     */
    private void setResult(@Nullable TaskResult<T> result) {
        if (this.result != null) {
            throw new IllegalStateException("A task may only be set once.");
        }
        this.result = result;
        scheduleNotify();
    }

    private void notifyListeners() {
        if (result == null) {
            return;
        }

        // Any result without a value is treated as a failure, even if its error is null too.
        if (result.getValue() != null) {
            notifySuccess(result.getValue());
        } else {
            notifyFailure(result.getError());
        }
    }

    public final void scheduleNotify() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyListeners();
            }
        });
    }

    public final synchronized void notifySuccess(T t) {
        // Iterating a copy lets a listener add or remove listeners on this same thread without a
        // ConcurrentModificationException.
        List<AsyncResultListener<T>> listenersCopy = new ArrayList<>(successListeners);
        for (AsyncResultListener<T> listener : listenersCopy) {
            listener.onResult(t);
        }
    }

    public final synchronized void notifyFailure(Throwable t) {
        List<AsyncResultListener<Throwable>> listenersCopy = new ArrayList<>(failureListeners);
        // With no failure listener, the error is logged rather than thrown.
        if (listenersCopy.isEmpty()) {
            AppLogger.warn("Lottie encountered an error but no failure listener was added:", t);
            return;
        }
        for (AsyncResultListener<Throwable> listener : listenersCopy) {
            listener.onResult(t);
        }
    }
}
