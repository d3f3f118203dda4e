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

    @Override
    @SafeVarargs
    public final void dispatch(Params... params) {
        // When the pool is full, params are not set and nothing is submitted; subclasses react in
        // onRejected.
        if (EXECUTOR.isFull()) {
            onRejected();
        } else {
            setParams(params);
            // Submit failures are logged and swallowed, so dispatch never throws to the caller.
            try {
                submit();
            } catch (Exception e) {
                LogHelper.logCaught("", "base", tag, e);
            }
        }
    }

    @Override
    public final FixedThreadExecutor getExecutor() {
        return EXECUTOR;
    }

}
