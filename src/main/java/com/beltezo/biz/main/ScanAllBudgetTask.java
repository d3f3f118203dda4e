/*
 * Runs the notification service's budget scan off the main thread. Afterwards it records in
 * preferences that all budgets have been scanned.
 */
package com.beltezo.biz.main;

import com.beltezo.base.task.AsyncBackgroundTask;

import unnamed.AppPreferences;
import unnamed.ServiceRegistry;

public class ScanAllBudgetTask extends AsyncBackgroundTask<Void, Void, Boolean> {

    @Override
    public Boolean doInBackground(Void... voids) {
        ServiceRegistry.getInstance()
                .getNotificationService()
                .scanAllBudget("extra_key_message",
                        "from_notify",
                        "com.beltezo.ui.appwidget.action.MsgNumChanged");
        // Always reports true once scanAllBudget returns. The flag therefore depends only on the
        // scan completing without throwing.
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        if(result)
            AppPreferences.setAllBudgetScanned(true);
    }

}
