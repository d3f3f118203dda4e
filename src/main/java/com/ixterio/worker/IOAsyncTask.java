/*
 * Base for IO-bound tasks; every subclass runs on the shared IO_EXECUTOR pool.
 */
package com.ixterio.worker;

import unnamed.FixedThreadExecutor;

/**
 * 与IO有关的异步任务
 */
public abstract class IOAsyncTask<Params, Progress, Result> extends
		UniqueAsyncTask<Params, Progress, Result> {

	@Override
	public FixedThreadExecutor getExecutor() {
		return FixedThreadExecutor.IO_EXECUTOR;
	}
}
