/*
 * Calls TaskLauncher.launch with 0 and then with 1, in that order, each time the task runs; enable
 * returns true.
 */
package com.beltezo.biz.splash.inittask.task;

import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;

import unnamed.TaskLauncher;

@TaskConfig(name = "ToutiaoStatisticTask",
        schemeTime = 28,
        taskType = 3)
public class ToutiaoStatisticTask implements InitTask {
    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        TaskLauncher.launch(0);
        TaskLauncher.launch(1);
    }
}
