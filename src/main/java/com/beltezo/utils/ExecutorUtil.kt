/*
 * Static wrappers that hand a Runnable and a task name to one of two ConcurrentExecutor executors.
 * JvmStatic lets Java code call them directly on ExecutorUtil.
 */
package com.beltezo.utils

import com.ixterio.worker.executor.ConcurrentExecutor
import kotlin.jvm.JvmStatic

/**
 * [ConcurrentExecutor]简易工具类
 */
object ExecutorUtil {

    /**
     * @see ConcurrentExecutor.taskExecutor
     */
    @JvmStatic
    fun executeTask(runnable: Runnable, taskName: String) {
        ConcurrentExecutor.taskExecutor.execute(runnable, taskName)
    }

    /**
     * @see ConcurrentExecutor.altTaskExecutor
     */
    @JvmStatic
    fun executeTaskAlt(runnable: Runnable, taskName: String) {
        ConcurrentExecutor.altTaskExecutor.execute(runnable, taskName)
    }
}
