/*
 * Each broadcast starts a task that, when an account name is present, counts this week's tasks of
 * types 9000 and 9001 and, if either count is above zero, writes progress -1 for both types
 * stamped with today's start. It also arms a one-shot alarm for the next broadcast. The alarm is
 * set in onReceive after the task is started, and does not depend on the task's result.
 */
package com.beltezo.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beltezo.base.task.AsyncBackgroundTask;

import unnamed.AccountManager;
import unnamed.BaseApplication;
import unnamed.DateUtil;
import unnamed.PendingIntentFactory;
import unnamed.ServiceManager;
import unnamed.UserTaskDao;

/**
 * 每日任务的完成情况
 */
public class DailyTaskTotalBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new DataLoadTask().execute();
        // 设置下一次提醒
        scheduleDailyRemind(context);
    }

    public class DataLoadTask extends AsyncBackgroundTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
        }

        @Override
        public Void doInBackground(Void... params) {

            String account = AccountManager.getAccountName();

            if (!TextUtils.isEmpty(account)) {//判断账号是否存在
                long sTime = DateUtil.getWeekStart();  //周初时间戳
                long eTime = DateUtil.getWeekEnd();

                UserTaskDao taskService = ServiceManager.getInstance().getTaskService();

                int weekAddTransCount = taskService.countTasks(account, 9000, sTime, eTime);
                int weekAddPicTransCount = taskService.countTasks(account, 9001, sTime, eTime);
                // Both counts are doubled and summed, so counts 3 and 0 give 6 and both progress
                // rows are updated; nothing is written only when both counts are zero.
                if (weekAddTransCount * 2 + weekAddPicTransCount * 2 > 0) {
                    taskService.updateTaskProgress(account, 9000, -1, DateUtil.getTodayStart());
                    taskService.updateTaskProgress(account, 9001, -1, DateUtil.getTodayStart());
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
        }
    }

    /**
     * 设立提醒
     * @param context
     */
    public final void scheduleDailyRemind(Context context){
        // The broadcast is limited to this app's package, so only its own receiver gets the
        // reminder.
        Intent intent = new Intent("com.beltezo.ui.main.DAILY_TASK_TOTAL_REMIND");
        intent.setPackage(BaseApplication.application.getPackageName());
        PendingIntent i = PendingIntentFactory.createBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        String time = "20:10";
        // RTC_WAKEUP wakes the device at the trigger time, which DateUtil.getTimeAfter derives
        // from the clock string 20:10 and the arguments 7 and 5.
        am.set(AlarmManager.RTC_WAKEUP,
                DateUtil.getTimeAfter(time, 7, 5), i);
    }
}
