/*
 * Serializes tasks that share a key: a task whose key is already running waits in a per-key FIFO
 * queue and is started when the running one finishes. execute stores the parameters and calls
 * enqueueTask. The static runningTasks and pendingTasks maps are shared by all subclasses and are
 * changed under the class lock in enqueueTask, onTaskFinished and cleanup. cleanup either removes
 * a still-pending task from its queue or releases the task's key and starts the next waiting task.
 */
package com.ixterio.worker;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import unnamed.DelegatingLogger;
import unnamed.FixedThreadExecutor;
import unnamed.WorkTaskExecutor;

/**
 * 串行化的异步任务，保证所有相同的异步任务有序执行。
 */
public abstract class LinkedAsyncTask<Params, Progress, Result> extends
		UIAsyncTask<Params, Progress, Result> {
	/**
	 * Twice the processor count, capped at 6 and raised to at least 4; for example 1 core gives 4,
	 * 2 cores give 4, and 4 cores give 6.
	 */
	public static final int THREAD_POOL_SIZE = Math.max(
			4,
			Math.min(WorkTaskExecutor.processorCount * 2,
					6));

	public static final FixedThreadExecutor executor;
	public static final Map<String, LinkedAsyncTask> runningTasks = new HashMap<String, LinkedAsyncTask>();
	public static final Map<String, LinkedList<LinkedAsyncTask>> pendingTasks = new HashMap<String, LinkedList<LinkedAsyncTask>>();
	static {
		executor = new FixedThreadExecutor(THREAD_POOL_SIZE, 512);
	}

	/**
	 * Cached by getKey on first use and null until then.
	 */
	public String key = null;

	/** The work of the task, as the subclasses write it; doInBackground2 runs it. */
	@SuppressWarnings("unchecked")
	public abstract Result doInBackground(Params... params);

	@SafeVarargs
	@Override
	public final Result doInBackground2(Params... params) {
		return doInBackground(params);
	}

	@Override
	public FixedThreadExecutor getExecutor() {
		return executor;
	}

	@Override
	final public void execute(Params... args) {
		// Parameters are stored first, so a task that waits in a queue still has them when it is
		// started later.
		setParams(args);
		enqueueTask(this);
	}

	public final String getKey() {
		if (key == null) {
			key = computeKey();
		}
		return key;
	}

	/**
	 * The default groups tasks by the superclass key; subclasses override it to choose what runs
	 * in series.
	 */
	public String computeKey() {
		return super.key;
	}

	public static synchronized void enqueueTask(LinkedAsyncTask task) {
		// Tasks that are not pending are ignored, so calling execute a second time has no effect.
		if (task.getStatus() != Status.PENDING) {
			return;
		}

		// A full pool rejects the task before its key is checked, even if it would only have been
		// queued.
		if (task.getExecutor().isFull()) {
			task.reject();
		} else {
			String taskKey = task.getKey();
			if (runningTasks.containsKey(taskKey)) {
				LinkedList<LinkedAsyncTask> pending = getPendingQueue(taskKey);
				pending.add(task);
				DelegatingLogger.getInstance().isDebug();
			} else {
				startTask(task);
			}
		}
	}

	public static void startTask(LinkedAsyncTask task) {
		if (task.getStatus() != Status.PENDING) {
			return;
		}

		try {
			// A task claims its key in runningTasks only when start returns true; a failed or
			// throwing start leaves the key free.
			if (task.start()) {
				String taskKey = task.getKey();
				runningTasks.put(taskKey, task);
			}
		} catch (Throwable ex) {
			// Start failures are logged under the task label and not rethrown.
			DelegatingLogger.getInstance().e(task.label, ex);
		}
	}

	/**
	 * Used from enqueueTask while the class lock is held.
	 */
	public static LinkedList<LinkedAsyncTask> getPendingQueue(String taskKey) {
		LinkedList<LinkedAsyncTask> pended = pendingTasks.get(taskKey);
		if (pended == null) {
			pended = new LinkedList<LinkedAsyncTask>();
			pendingTasks.put(taskKey, pended);
		}

		return pended;
	}

	public static synchronized void onTaskFinished(LinkedAsyncTask task) {
		String taskKey = task.getKey();
		// The key is freed first so the loop below can start the next queued task.
		runningTasks.remove(taskKey);
		LinkedList<LinkedAsyncTask> allTasks = pendingTasks.get(taskKey);
		if (allTasks != null) {
			// The loop stops once a task has claimed the key or the queue is empty; for example,
			// with queue [A, B], if A fails to start, B is tried next.
			while (!allTasks.isEmpty() && !runningTasks.containsKey(taskKey)) {
				// Hands the key to the oldest waiting task that starts, and drops the queue once it is empty.
				startTask(allTasks.pollFirst());
			}
			if (allTasks.isEmpty()) {
				pendingTasks.remove(taskKey);
			}
		}
	}

	@Override
	final public void cleanup() {
		// A pending task has not started and holds no key, so it only needs to leave its queue.
		if (getStatus() == Status.PENDING) {
			// 了结掉尚未执行的任务
			synchronized (LinkedAsyncTask.class) {
				String taskKey = key;
				LinkedList<LinkedAsyncTask> allTasks = pendingTasks.get(taskKey);
				if (allTasks != null) {
					allTasks.remove(LinkedAsyncTask.this);
					if (allTasks.isEmpty()) {
						pendingTasks.remove(taskKey);
					}
				}
			}
		} else {
			// Any other status releases the key and starts the next waiting task with the same
			// key.
			onTaskFinished(LinkedAsyncTask.this);
		}
	}
}
