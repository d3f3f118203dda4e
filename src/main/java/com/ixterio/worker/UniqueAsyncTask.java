package com.ixterio.worker;

import com.ixterio.worker.executor.ConcurrentExecutor;

/**
 * A UIAsyncTask whose work is doInBackground. execute() hands the params over and starts it once;
 * a full executor rejects it.
 */
public abstract class UniqueAsyncTask<Params, Progress, Result> extends UIAsyncTask<Params, Progress, Result> {

    public UniqueAsyncTask() {
        super();
    }

    public UniqueAsyncTask(String label) {
        super(label);
    }

    @SuppressWarnings("unchecked")
    public abstract Result doInBackground(Params... params);

    @SafeVarargs
    @Override
    public final Result doInBackground2(Params... params) {
        return doInBackground(params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void execute(Params... params) {
        if (getExecutor().isFull()) {
            reject();
        }
        setParams(params);
        start();
    }

    /** The key that tells this task apart (the class name, plus the label when one is given). */
    public String getSerialKey() {
        return key;
    }

    @Override
    public ConcurrentExecutor getExecutor() {
        return ConcurrentExecutor.pool;
    }
}
