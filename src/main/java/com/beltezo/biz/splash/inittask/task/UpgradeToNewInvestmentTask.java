/*
 * Refreshes the investment config through InvestConfigHelper when the task runs. Any Exception
 * from the refresh is caught and logged as a string resource followed by the exception message, so
 * it does not propagate out of runTask.
 */
package com.beltezo.biz.splash.inittask.task;

import com.beltezo.R;
import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.InvestConfigHelper;

@TaskConfig(name = "UpgradeToNewInvestmentTask",
        schemeTime = 28, taskType = 1)
public class UpgradeToNewInvestmentTask implements InitTask {
    private static final String TAG = "UpgradeToNewInvestmentTask";

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        //  更新投资配置信息
        try {
            InvestConfigHelper.refreshInvestConfig();
        } catch (Exception e) {
            // The message is appended directly, so an exception without a message is logged with
            // the text "null" at the end.
            LogHelper.logDetailed("", "MyMoney", TAG, BaseApplication.application.getString(R.string.ApplicationContext_res_id_0) + e.getMessage());
        }
    }
}
