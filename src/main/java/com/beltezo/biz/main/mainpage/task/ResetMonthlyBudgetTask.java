/*
 * Resets category monthly budgets on a background thread through the default service registry. It
 * takes no input, returns null and does nothing afterwards.
 */
package com.beltezo.biz.main.mainpage.task;

import com.beltezo.base.task.AsyncBackgroundTask;

import unnamed.ServiceRegistry;

/**
 * 重置月度预算Task
 */
public class ResetMonthlyBudgetTask extends AsyncBackgroundTask<Void, Void, Void> {

    @Override
    public Void doInBackground(Void... params) {
        // 重置月度预算
        ServiceRegistry.getDefault().getCategoryBudgetService().resetMonthlyBudget();
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
    }
}
