/*
 * Clears the style held by the PrecisionAdManager singleton each time the task runs; the task does
 * nothing else, and enable returns true.
 */
package com.beltezo.biz.splash.inittask.task;

import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;

import unnamed.PrecisionAdManager;

@TaskConfig(name = "InitPrecisionMarketingTask",
        schemeTime = 28,
        taskType = 3)
public class InitPrecisionMarketingTask implements InitTask {
    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        PrecisionAdManager.getInstance().clearStyle();
    }
}
