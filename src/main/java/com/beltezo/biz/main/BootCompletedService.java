/*
 * Runs on the IntentService worker thread after boot to set the app's alarms again, then
 * broadcasts an app boot-completed action that also reaches stopped packages.
 * scheduleTemplateReminders sets the auto-backup alarm and the daily add-transaction alarm first.
 * After that, and only for a local current book, it sets the next transaction-template alarm and a
 * 09:00 all-templates alarm. onCreate fetches the AlarmManager and context, so it must run before
 * onHandleIntent uses them.
 */
package com.beltezo.biz.main;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.model.AccountBookVo;

import java.util.Calendar;

import unnamed.BaseApplication;
import unnamed.ActionConstants;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;
import unnamed.BackupHelper;
import unnamed.ChannelManager;
import unnamed.DateUtil;
import unnamed.LogHelper;
import unnamed.PendingIntentFactory;
import unnamed.ServiceRegistry;

/**
 * 开机广播后需要做的事情
 */
public class BootCompletedService extends IntentService {

    public Context mContext;
    public AlarmManager mAlarmManager;

    public BootCompletedService() {
        super("BootCompletedService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;
        mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Reminders are scheduled only when ChannelManager.isSuiCloudPackage is false.
        if (!ChannelManager.isSuiCloudPackage()) {
            scheduleTemplateReminders();
        }

        Intent intent2 = new Intent("com.beltezo.sms.action.APP_BOOT_COMPLETED");
        intent2.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Failures sending the broadcast are swallowed so the service still completes.
        try {
            mContext.sendBroadcast(intent2);
        } catch (Exception e) {
        }
    }

    /**
     * 调度备份提醒、记账提醒和模板提醒
     */
    public final void scheduleTemplateReminders() {
        // These run first, so they are set even when the template part below returns early.
        scheduleBackupRemind();
        scheduleDailyAlarm();

        final PendingIntent pi;
        final long timeToAlarm;

        final AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        if (accountBookVo == null || accountBookVo.isCloudBook()) {
            return;
        }

        String currentAccountBookFolder = AppPreferences.getCurrentAccountBookFolder();

        TransactionTemplateVo transactionTemplateVo = null;
        try {
            // A lookup failure is logged and leaves the template null, so no template alarms are
            // set.
            transactionTemplateVo = ServiceRegistry.getDefault().getTransactionTemplateService().getNextRemindTemplate();
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "BootCompletedService", e);
        }

        if (transactionTemplateVo != null) {
            Intent intent = new Intent("com.beltezo.ui.main.TRANS_TEMPLATE_REMIND");
            intent.setPackage(BaseApplication.application.getPackageName());
            intent.putExtra("accountBookFolder", currentAccountBookFolder);
            intent.putExtra("transTemplateId", transactionTemplateVo.getId());
            // Both template PendingIntents use request code 0 but different actions, so they stay
            // separate; FLAG_UPDATE_CURRENT refreshes the extras with this template's id.
            pi = PendingIntentFactory.createBroadcast(mContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            timeToAlarm = transactionTemplateVo.getTriggerTime();

            // RTC does not wake the device; the alarm is delivered at the next wake after the
            // trigger time.
            mAlarmManager.set(AlarmManager.RTC, timeToAlarm, pi);

            final long timeToAlarm2 = DateUtil.getNextTimeAfter("09:00", 1, 5);

            Intent allIntent = new Intent("com.beltezo.ui.main.TRANS_TEMPLATE_ALL_REMIND");
            allIntent.setPackage(BaseApplication.application.getPackageName());
            allIntent.putExtra("accountBookFolder", currentAccountBookFolder);

            final PendingIntent pi2 = PendingIntentFactory.createBroadcast(mContext, 0, allIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            mAlarmManager.set(AlarmManager.RTC, timeToAlarm2, pi2);
        }
    }

    /**
     * 计算下一次记账提醒的时间
     */
    public final long computeNextAlarmTime() {
        // Starts from the day the reminder was enabled, applies the configured hour and minute,
        // and steps forward one day at a time until the result is strictly after now. For example,
        // set three days ago with a 21:00 time and now at 22:00: the candidate moves day by day
        // past today's 21:00 and returns tomorrow 21:00.
        final long setTime = AppPreferences.getAddTransRemindSetTime();
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(setTime);

        final String hot = AppPreferences.getAddTransRemindTime();
        // ts[0] is the hour and ts[1] the minute, as the Calendar fields set below show.
        final int[] ts = DateUtil.parseTimeOfDay(hot);

        cal.set(Calendar.HOUR_OF_DAY, ts[0]);
        cal.set(Calendar.MINUTE, ts[1]);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long t = cal.getTimeInMillis();
        final long now = System.currentTimeMillis();
        if (t < now) {
            // 如果当天的记账提醒时间已经过了，就直接设置明天的
            do {
                cal.add(Calendar.DAY_OF_MONTH, 1);
                t = cal.getTimeInMillis();
            } while (t <= now);
        }

        return t;
    }

    public final void scheduleDailyAlarm() {
        if (AppPreferences.isAddTransRemindEnabled()) {
            final long timeToAlarm = computeNextAlarmTime();
            Intent intent = new Intent(ActionConstants.addTransRemindAction);
            final PendingIntent pi = PendingIntentFactory.createBroadcast(mContext, 0, intent, 0);

            // RTC_WAKEUP, so the reminder fires even while the device sleeps.
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, timeToAlarm, pi);

            AppPreferences.setDefaultAddTransRemindEnabled(true);
        }
    }

    public final void scheduleBackupRemind() {
        if (AppPreferences.isAutoBackupEnabled()) {
            long now = System.currentTimeMillis();
            // Stored on the first run only, so there is always a base time when no manual backup
            // exists.
            if (AppPreferences.getFirstAlarmAutoBackupTime() == 0) {
                AppPreferences.setFirstAlarmAutoBackupTime(now);
            }

            long lastTime = BackupHelper.getLastManualBackupTime();
            if (lastTime == 0) {
                lastTime = AppPreferences.getFirstAlarmAutoBackupTime();
            }

            // A base time later than now schedules nothing.
            if (lastTime > now) {
                return;
            }

            // Cycle days in milliseconds; for example, 7 days gives 604800000.
            long cycle = AppPreferences.getAutoBackupCycle() * 24 * 3600 * 1000;
            long consumeTime = lastTime + cycle;
            // Overdue when the base time plus one cycle is already behind now.
            boolean forImmediateBackup = (lastTime + cycle) < now;

            if (forImmediateBackup) {
                Intent intent = new Intent(ActionConstants.autoBackupAction);
                intent.setPackage(BaseApplication.application.getPackageName());

                // A request code from the current second keeps this one-off PendingIntent apart
                // from the regular one with code 0 below; the backup fires 3 seconds from now.
                PendingIntent pi = PendingIntentFactory.createBackgroundBroadcast(mContext, (int) (now / 1000), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mAlarmManager.set(AlarmManager.RTC_WAKEUP, now + 3 * 1000, pi);
            }

            while (consumeTime < now) consumeTime += cycle;


            // By here consumeTime has moved forward by whole cycles to the first point not before
            // now; for example, a base 10 days ago with a 7-day cycle goes from 3 days ago to 4
            // days ahead.
            long timeToAlarm;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(consumeTime);

            String hot = AppPreferences.getAutoBackupTime();
            int[] ts = DateUtil.parseTimeOfDay(hot);

            // Only the day is kept from consumeTime; the hour and minute are replaced by the
            // configured backup time.
            cal.set(Calendar.HOUR_OF_DAY, ts[0]);
            cal.set(Calendar.MINUTE, ts[1]);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            timeToAlarm = cal.getTimeInMillis();
            // The early return applies only when the 3-second backup was set; otherwise the
            // regular alarm is always set.
            if (timeToAlarm < now + 1000 * 60 * 10 && forImmediateBackup) {
                //10分钟内已有上面3秒后的备份，不再重复设置
                return;
            }

            Intent intent = new Intent(ActionConstants.autoBackupAction);
            intent.setPackage(BaseApplication.application.getPackageName());

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each run
            // replaces the previous regular backup alarm.
            PendingIntent pi = PendingIntentFactory.createBackgroundBroadcast(mContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            mAlarmManager.set(AlarmManager.RTC_WAKEUP, timeToAlarm, pi);
        }
    }
}
