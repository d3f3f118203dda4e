/*
 * Asks the UpgradeDialogManager singleton to fetch upgrade dialogs when the task runs; the outcome
 * is not handled here, and enable returns true.
 */
package com.beltezo.biz.splash.inittask.task;

import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;
import com.beltezo.biz.upgrade.UpgradeDialogManager;

@TaskConfig(schemeTime = 28,
        taskType = 2, name = "UpgradeDialogFetchTask")
public class UpgradeDialogFetchTask implements InitTask {
    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        UpgradeDialogManager.getInstance().fetchUpgradeDialogs();
    }
}
