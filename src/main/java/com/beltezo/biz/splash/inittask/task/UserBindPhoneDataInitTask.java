/*
 * Loads the bind-phone config through the BindPhoneConfigHelper singleton each time the task runs;
 * nothing is returned or checked here, and enable returns true.
 */
package com.beltezo.biz.splash.inittask.task;

import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;

import unnamed.BindPhoneConfigHelper;

@TaskConfig(name = "UserBindPhoneDataInitTask",
        schemeTime = 28, taskType = 1)
public class UserBindPhoneDataInitTask implements InitTask {
    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        BindPhoneConfigHelper.getInstance().loadConfig();
    }
}
