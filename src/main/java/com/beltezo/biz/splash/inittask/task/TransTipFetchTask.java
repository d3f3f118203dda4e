/*
 * Asks the TransTipHelper singleton to fetch the top tip configs when the task runs; this class
 * handles no result, and enable returns true.
 */
package com.beltezo.biz.splash.inittask.task;

import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;
import com.beltezo.biz.supertrans.v12.TransTipHelper;

@TaskConfig(name = "TransTipFetchTask",
        schemeTime = 28,
        taskType = 3)
public class TransTipFetchTask implements InitTask {
    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        TransTipHelper.INSTANCE.fetchTopTipConfigs();
    }
}
