/*
 * Calls fetchRemote and then refreshPopups on the HomePopupManager3 singleton, in that order, each
 * time the task runs; enable returns true.
 */
package com.beltezo.biz.splash.inittask.task;

import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;

import unnamed.HomePopupManager3;

@TaskConfig(schemeTime = 28,
        taskType = 2, name = "HomePopupFetchTask")
public class HomePopupFetchTask implements InitTask {
    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        HomePopupManager3.getInstance().fetchRemote();
        HomePopupManager3.getInstance().refreshPopups();
    }
}
