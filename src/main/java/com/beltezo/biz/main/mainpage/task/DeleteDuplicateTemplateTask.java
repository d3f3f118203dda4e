/*
 * Deletes duplicate super-transaction templates in the background through the service registry and
 * logs the returned count.
 */
package com.beltezo.biz.main.mainpage.task;

import com.beltezo.base.task.AsyncBackgroundTask;

import unnamed.LogHelper;
import unnamed.ServiceRegistry;

public class DeleteDuplicateTemplateTask extends AsyncBackgroundTask<Void, Void, Integer> {

    @Override
    public Integer doInBackground(Void... voids) {
        return ServiceRegistry.getDefault().getSuperTransactionTemplateService().deleteDuplicateTemplates();
    }

    @Override
    public void onPostExecute(Integer integer) {
        LogHelper.logDebug("DeleteDuplicateTemplate", "看板重复个数：" + integer);
    }
}
