/*
 * Runs a background computation on an executor and delivers its result and progress to the main
 * thread. start() moves the status from PENDING to RUNNING, calls onPreExecute and submits a
 * FutureTask wrapping the worker Callable with the task's priority and label. The worker runs
 * doInBackground2 and posts the result through the shared main-looper handler, which calls
 * complete and then onPostExecute or onCancelledWithResult. The started flag lets only one of the
 * worker and the future's done() post a result, so a task cancelled before it runs still reaches
 * complete with null. Lifecycle events can cancel the task or shift its priority.
 */
package com.ixterio.worker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.ixterio.worker.executor.ConcurrentExecutor;
import com.ixterio.worker.lifecycle.LifecycleListener;
import com.ixterio.worker.lifecycle.LifecycleManager;
import unnamed.DelegatingLogger;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class UIAsyncTask<Params, Progress, Result> implements LifecycleListener {
    /**
     * Shared by all tasks and bound to the main looper, so complete and onProgressUpdate run on
     * the main thread whichever thread posts the message.
     */
    public static InternalHandler HANDLER = new InternalHandler();
    public volatile boolean futureDone = false;
    public final String key;
    public final String label;
    public final WorkerRunnable<Params, Result> worker;
    /**
     * Written only when the logger is in debug mode; holds the doInBackground2 time in
     * milliseconds.
     */
    public int durationMs;
    public final FutureTask<Result> future;
    public volatile Status status = Status.PENDING;
    public ConcurrentExecutor executor;
    /**
     * Set by cancelTask and also when doInBackground2 throws, so a failure reaches
     * onCancelledWithResult rather than onPostExecute.
     */
    public final AtomicBoolean cancelRequested = new AtomicBoolean();
    /**
     * Whichever of the worker's call and done()'s postIfNotStarted sets this first posts the
     * result; the other posts nothing.
     */
    public final AtomicBoolean started = new AtomicBoolean();
    /**
     * setPriority keeps this in -1..1 unless it is Integer.MAX_VALUE, which cancelTask and
     * adjustPriority treat as a value the executor is not asked to remove or change.
     */
    public volatile int priority = 0;
    /**
     * Zero means not bound, and unbindLifecycle then does nothing.
     */
    public int lifecycleId = 0;

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    public static class UIAsyncTaskResult<Data> {
        @SuppressWarnings("rawtypes")
		public final UIAsyncTask task;
        /**
         * For a result message data[0] is the result; for a progress message the whole array is
         * the progress values.
         */
        public final Data[] data;

        @SafeVarargs
        public UIAsyncTaskResult(@SuppressWarnings("rawtypes") UIAsyncTask task, Data... dataArr) {
            this.task = task;
            this.data = dataArr;
        }
    }

    public static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
        public Params[] params;

        private WorkerRunnable() {
        }
    }

    public abstract Result doInBackground2(Params... paramsArr);

    public abstract void execute(Params... paramsArr);

    public abstract ConcurrentExecutor getExecutor();
    
   
    public static class InternalHandler extends Handler {
    	
        private InternalHandler() {
            super(Looper.getMainLooper());
        }

        public void handleMessage(Message message) {
            // what 1 carries a result, what 2 carries progress; any other value is ignored.
            UIAsyncTaskResult resultt = (UIAsyncTaskResult) message.obj;
            switch (message.what) {
                case 1:
                    resultt.task.complete(resultt.data[0]);
                    break;
                case 2:
                    resultt.task.onProgressUpdate(resultt.data);
                    break;
                default:
                    break;
            }
        }
    }

    @MainThread
    public void onPreExecute() {
    }

    @MainThread
    public void onProgressUpdate(Progress... progressArr) {
    }

    @MainThread
    public void cleanup() {
    }

    /**
     * Returns the result unchanged so the worker's call can also return it as the future's value.
     */
    public final Result postResult(Result result) {
    	HANDLER.obtainMessage(1, new UIAsyncTaskResult(this, result)).sendToTarget();
        return result;
    }

    /**
     * If the worker never ran, started is still false and this posts the given result; otherwise
     * the worker has already posted.
     */
    public final void postIfNotStarted(Result result) {
        if (this.started.compareAndSet(false, true)) {
            postResult(result);
        }
    }
    @SafeVarargs
    @SuppressWarnings("unchecked")
	public final void publishProgress(Progress... progressArr) {
        // Checked only when posting, so a progress message queued before cancellation is still
        // delivered.
        if (!isCancelled()) {
            HANDLER.obtainMessage(2, new UIAsyncTaskResult(this, progressArr)).sendToTarget();
        }
    }

    @MainThread
    public void onCancelled() {
    }

    @MainThread
    public void onCancelledWithResult(Result result) {
        onCancelled();
    }

    @MainThread
    public void onPostExecute(Result result) {
    }

    public void reject() {
        logEvent("reject");
        throw new RejectedExecutionException("to much tasks on queue");
    }

    /**
     * With no label, key is the class name and label its simple name, e.g. com.a.MyTask gives
     * "MyTask"; with label "load" the key becomes "com.a.MyTask-load".
     */
    public UIAsyncTask(@Nullable String customLabel) {
    	
        String className = this.getClass().getName();
        if (TextUtils.isEmpty(customLabel)) {
            String simpleName = getClass().getSimpleName();
            this.key = className;
            if (TextUtils.isEmpty(simpleName)) {
                // An anonymous class has an empty simple name, so the text after the last dot is
                // used; with no dot, lastIndexOf gives -1, the index becomes 0 and the full name
                // is kept.
                int lastDotIndex = className.lastIndexOf('.') + 1;
                this.label = lastDotIndex > 0 ? className.substring(lastDotIndex) : className;
            } else {
                this.label = simpleName;
            }
        } else {
            this.label = customLabel;
            this.key = className + "-" + customLabel;
        }
        
        this.worker = new WorkerRunnable<Params, Result>() {
            public Result call() throws Exception {
                // Returns null without posting if done() has already claimed the task.
                if (!UIAsyncTask.this.started.compareAndSet(false, true)) {
                    return null;
                }
                long nano = DelegatingLogger.getInstance().isDebug() ? System.nanoTime() : 0;
               
                Object result = null;
                try {
                    // If cancellation came first, doInBackground2 is skipped and null is posted,
                    // which complete routes to onCancelledWithResult.
                    if (!isCancelled()) {
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                        result = UIAsyncTask.this.doInBackground2(this.params);
                    }
                } catch (Throwable th) {
                    UIAsyncTask.this.cancelRequested.set(true);
                    DelegatingLogger.getInstance().e(UIAsyncTask.this.label, th);
                }
               
                if (DelegatingLogger.getInstance().isDebug()) {
                    UIAsyncTask.this.durationMs = (int) ((System.nanoTime() - nano) / 1000000);
                }
                return (Result) UIAsyncTask.this.postResult((Result) result);
            }
        };
        this.future = new FutureTask<Result>(this.worker) {
            // Runs when the future finishes normally, fails or is cancelled.
            public void done() {
            	UIAsyncTask.this.futureDone=true;
                try {
                    // After a normal run the worker has already set started, so this posts
                    // nothing.
                    UIAsyncTask.this.postIfNotStarted(get());
                } catch (InterruptedException e) {
                    String simpleName = UIAsyncTask.this.label;
                } catch (ExecutionException e2) {
                    throw new RuntimeException("An e occured while executing doInBackground()", e2.getCause());
                } catch (CancellationException e3) {
                	// Cancelled before running: started is still false, so null is posted and
                	// complete runs. Cancelled while running: the worker posts when
                	// doInBackground2 returns.
                	UIAsyncTask.this.postIfNotStarted(null);
                }
            }
        };
    }

    public UIAsyncTask() {
        this(null);
    }

    public UIAsyncTask<Params, Progress, Result> bindLifecycle(Object owner) {
        // Uses the identity hash so the key follows the owner's identity, not its equals or
        // hashCode.
        return bindLifecycleId(System.identityHashCode(owner));
    }

    public UIAsyncTask<Params, Progress, Result> bindLifecycleId(int id) {
        this.lifecycleId = id;
        LifecycleManager.register(id, (LifecycleListener) this);
        return this;
    }

    public UIAsyncTask<Params, Progress, Result> setPriority(int i) {
        // For example 5 becomes 1 and -3 becomes -1, while Integer.MAX_VALUE is kept as it is.
        if (i != Integer.MAX_VALUE) {
            if (i > 1) {
                i = 1;
            } else if (i < -1) {
                i = -1;
            }
        }
        this.priority = i;
        return this;
    }

    public final boolean start() {
        // A second call returns false because the status is no longer PENDING. The executor is
        // fetched only here, so before start cancelTask and adjustPriority leave the executor
        // untouched.
        if (status == Status.PENDING) {
        	   status = Status.RUNNING;
               onPreExecute();
               this.executor = getExecutor();
               this.executor.execute(this.future, this.priority, this.label);
               return true;
		}else
			return false;
    }

    @Override
    public final void onLifecycleEvent(int type) {
        // Type 0 cancels an unfinished, uncancelled task; lifecycleId is cleared first, so
        // unbindLifecycle in complete skips the unregister. Types 1 and 2 move the priority up or
        // down one step.
        if (type == 0) {
            if (!isCancelled() && this.status != Status.FINISHED) {
                this.lifecycleId = 0;
                cancelTask(true);
            }
        } else if (type == 1) {
            adjustPriority(1);
        } else if (type == 2) {
            adjustPriority(-1);
        }
    }

    public final boolean cancelTask(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so complete sees the task as cancelled
        // whichever path posts the result.
        this.cancelRequested.set(true);
        if (!(this.executor == null || this.priority == Integer.MAX_VALUE)) {
            this.executor.remove(this.future, this.priority);
        }
        //当任务没有被执行的话，你可以修改代码让任务根本不执行
        //如果任务已经执行，你可以传true后尝试中断它，也可以放过它，让它正常执行完毕后自己退出
        return this.future.cancel(mayInterruptIfRunning);
    }

    public final void adjustPriority(int i) {
        if (this.executor != null && this.priority != Integer.MAX_VALUE) {
            // The executor returns the priority it settled on, and that value replaces the stored
            // one.
            this.priority = this.executor.changePriority(this.future, this.priority, i);
        }
    }

    public final void unbindLifecycle() {
        if (this.lifecycleId != 0) {
            LifecycleManager.unregister(this.lifecycleId, (LifecycleListener) this);
        }
    }

    public final void complete(Result result) {
        // Runs on the main thread through the handler. The status becomes FINISHED only after the
        // callback, so getStatus still reports RUNNING inside onPostExecute.
        cleanup();
        unbindLifecycle();
        if (isCancelled()) {
            logEvent("cancel");
            onCancelledWithResult(result);
        } else {
            logEvent("finish");
            onPostExecute(result);
        }
        this.status = Status.FINISHED;
    }

    public final Result getResult() throws InterruptedException, ExecutionException {
        // Blocks until the future finishes; after cancellation it throws CancellationException.
        return this.future.get();
    }

    public final Result getResultWithTimeout(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.future.get(timeout, unit);
    }

    public final Status getStatus() {
        return this.status;
    }
    @SafeVarargs
    public final void setParams(Params... paramsArr) {
        // The worker reads these params when call runs and passes the array as-is to
        // doInBackground2, so they must be set before the task runs.
        this.worker.params = paramsArr;
    }

    public final boolean isCancelled() {
        return this.cancelRequested.get();
    }
    
    public final boolean isFutureDone() {
    	return futureDone;
    }

    public final void logEvent(String event) {
    	// Does nothing when the logger is not in debug mode.
    	if (!DelegatingLogger.getInstance().isDebug()){
            return;
        }
        this.started.get();
    }
}
