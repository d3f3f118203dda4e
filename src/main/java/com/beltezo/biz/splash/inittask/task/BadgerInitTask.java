/*
 * Initialises the BadgeHelper singleton through its init method when the task runs; enable returns
 * true, so this class never switches the task off.
 */
package com.beltezo.biz.splash.inittask.task;

import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;

import unnamed.BadgeHelper;

@TaskConfig(name = "BadgerInitTask",
        schemeTime = 28, taskType = 1)
public class BadgerInitTask implements InitTask {
    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        BadgeHelper.getInstance().init();
    }
}
