/*
 * Adapts UniqueAsyncTask for work with no result. The final doInBackground just runs doWork and
 * returns null, and the final onPostExecute ignores that result and calls onFinished. All
 * subclasses share one static FixedThreadExecutor, handed to the base class through getExecutor.
 */
package com.beltezo.base.task;

import com.ixterio.worker.UniqueAsyncTask;

import unnamed.FixedThreadExecutor;

/**
 * 提供独立的线程池.
 */
@Deprecated
public abstract class SimpleAsyncTask<Params, Progress, Result> extends UniqueAsyncTask<Params, Progress, Result> {

    public static final FixedThreadExecutor EXECUTOR = new FixedThreadExecutor(6, 128);

    @Override
    @SafeVarargs
    public final Result doInBackground(Params... params) {
        doWork();
        return null;
    }

    public abstract void doWork();

    public void onFinished() {}

    @Override
    public final void onPostExecute(Result result) {
        onFinished();
    }

    @Override
    public final FixedThreadExecutor getExecutor() {
        return EXECUTOR;
    }

}
