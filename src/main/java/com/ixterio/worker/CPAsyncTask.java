/*
 * Base for CPU-bound tasks; every subclass runs on the shared CPU_EXECUTOR pool.
 */
package com.ixterio.worker;

import unnamed.FixedThreadExecutor;

/**
 * 与CPU有关的异步任务
 */
public abstract class CPAsyncTask<Params, Progress, Result> extends
		UniqueAsyncTask<Params, Progress, Result> {

	@Override
	public FixedThreadExecutor getExecutor() {
		return FixedThreadExecutor.CPU_EXECUTOR;
	}
}
