/*
 * Runs on a timed broadcast. onReceive stores the context and AlarmManager in fields and then
 * starts DataLoanTask. In the background the task lists all templates. When there is at least one,
 * it arms this same broadcast for the next 09:00 slot, so the daily chain continues only while
 * templates exist. It also reloads the auto-transaction templates into a field. When the list is
 * non-empty and the remind switch is open, the task's post-execute step posts a notification that
 * opens TransTemplateRemindActivity with both lists and the current book.
 */
package com.beltezo.biz.main.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltezo.biz.main.TransTemplateRemindActivity;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.data.kv.AccountKvUtils;
import com.beltezo.trans.R;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;

import unnamed.AccountBookManager;
import unnamed.AppContextHolder;
import unnamed.AppPreferences;
import unnamed.DateUtil;
import unnamed.FlurryHelper;
import unnamed.LogHelper;
import unnamed.NotificationHelper;
import unnamed.PendingIntentFactory;
import unnamed.ServiceRegistry;
import com.beltezo.book.db.service.TransactionTemplateService;

/**
 * 每天定时检测是否有提醒的模板的广播对象
 */

public class TransTemplateAllRemindReceiver extends BroadcastReceiver {
    /**
     * context and alarmManager are filled in onReceive before the task starts, and doInBackground
     * reads both of them from these fields.
     */
    public Context context;
    public AlarmManager alarmManager;

    /**
     * This is read from the incoming intent and only logged; the alarm armed below carries the
     * folder taken from AppPreferences.
     */
    public String accountBookFolder;
    /**
     * This is written in doInBackground and read in onPostExecute, so the notification carries the
     * list from the latest run.
     */
    public ArrayList<TransactionTemplateVo> templates;

    @Override
    public void onReceive(Context mContext, Intent intent) {
        FlurryHelper.startSession(mContext);
        FlurryHelper.endSession(mContext);
        this.context = mContext;
        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (intent != null) {
            accountBookFolder = intent.getStringExtra("accountBookFolder");
        }
        LogHelper.logDebug("TransTemplateAllRemindReceiver", "mAccBookFolder:" + accountBookFolder);
        new DataLoanTask().execute();
    }


    public class DataLoanTask extends IOAsyncTask<Void, Void, ArrayList<TransactionTemplateVo>> {

        @Override
        public ArrayList<TransactionTemplateVo> doInBackground(Void... params) {
            TransactionTemplateService templateService = ServiceRegistry.getDefault().getTransactionTemplateService();
            String accBookFolder = AppPreferences.getCurrentAccountBookFolder();
            ArrayList<TransactionTemplateVo> allRemindTemplates = new ArrayList<>(templateService.listAllTemplates());

            if (!allRemindTemplates.isEmpty()) {
                //如果有模板需要提醒，设置定时广播
                Intent templateRemindIntent = new Intent("com.beltezo.ui.main.TRANS_TEMPLATE_ALL_REMIND");
                // Setting the package makes the broadcast go only to receivers inside this app.
                templateRemindIntent.setPackage(AppContextHolder.application.getPackageName());
                templateRemindIntent.putExtra("accountBookFolder", accBookFolder);
                //计算下次09:00的提醒时间
                long alarmTime = DateUtil.getNextTimeAfter("09:00", 1, 5);

                PendingIntent displayIntent = PendingIntentFactory.createBackgroundBroadcast(context, 0, templateRemindIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // An RTC alarm fires at the wall-clock time without waking the device.
                alarmManager.set(AlarmManager.RTC, alarmTime, displayIntent);
            }

            //刷新用户操作所用的模板数据
            templates = ServiceRegistry.getDefault().getAutoTransactionTemplateService().getTemplates();

            return allRemindTemplates;
        }

        @Override
        public void onPostExecute(ArrayList<TransactionTemplateVo> allRemindTemplates) {
            super.onPostExecute(allRemindTemplates);
            // An empty list means no alarm was armed in this run and no notification is shown,
            // which ends the daily chain.
            if (!allRemindTemplates.isEmpty()) {
                if (AccountKvUtils.TemplateRemindSwitch.Companion.isOpen()) {
                    //发送通知
                    Intent notificationRemindIntent = new Intent(context, TransTemplateRemindActivity.class);
                    notificationRemindIntent.putExtra("allRemindTemplate",allRemindTemplates);
                    notificationRemindIntent.putExtra("auto_trans_template_list_is_from_notification",templates);
                    notificationRemindIntent.putExtra("auto_trans_template_account_book", AccountBookManager.getInstance().getCurrentBook());
                    notificationRemindIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    String accBookName =  AccountBookManager.getInstance().getCurrentBook().getName();
                    PendingIntent pendingNotificationRemindIntent = PendingIntentFactory.createActivityForSpecialUse(context, 0, notificationRemindIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // The text is formatted with the current book's name and the template count;
                    // with three templates the count argument is 3.
                    String contentText = AppContextHolder.application.getString(R.string.TransTemplateAllRemindReceiver_res_id_1,accBookName,allRemindTemplates.size());
                    NotificationHelper.notifySimpleWithSubText(context, Integer.MAX_VALUE, "main", AppContextHolder.application.getString(R.string.TransTemplateAllRemindReceiver_res_id_2), contentText, pendingNotificationRemindIntent, -1, AppContextHolder.application.getString(R.string.TransTemplateAllRemindReceiver_res_id_3));
                }
            }
        }
    }

}
