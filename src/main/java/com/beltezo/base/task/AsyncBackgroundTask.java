package com.beltezo.base.task;

import com.ixterio.worker.UIAsyncTask;

import unnamed.FixedThreadExecutor;
import unnamed.LogHelper;

/**
 * 提供独立的线程池.
 */
@Deprecated
public abstract class AsyncBackgroundTask<Params, Progress, Result> extends UIAsyncTask<Params, Progress, Result> {

    /**
     * One static pool shared by every subclass; its isFull() decides whether dispatch submits at
     * all.
     */
    public static final FixedThreadExecutor EXECUTOR = new FixedThreadExecutor(6, 128);

    /** The work of the task, as the subclasses write it; doInBackground2 runs it. */
    public abstract Result doInBackground(Params... params);

    @Override
    @SafeVarargs
    public final Result doInBackground2(Params... params) {
        return doInBackground(params);
    }

    @Override
    @SafeVarargs
    public final void execute(Params... params) {
        // When the pool is full, params are not set and nothing is submitted; subclasses react in
        // reject.
        if (EXECUTOR.isFull()) {
            reject();
        } else {
            setParams(params);
            // Submit failures are logged and swallowed, so execute never throws to the caller.
            try {
                start();
            } catch (Exception e) {
                LogHelper.logCaught("", "base", label, e);
            }
        }
    }

    @Override
    public final FixedThreadExecutor getExecutor() {
        return EXECUTOR;
    }

}
