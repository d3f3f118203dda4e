/*
 * Receives the auto-backup alarm broadcast, decides whether a backup should run, starts
 * AutoBackupService when it should and sets the alarm for the next run. onReceive calls
 * shouldAutoBackup, which checks the preference switch, whether any account book exists and a time
 * throttle kept in lastAutoBackupTime. Only when that check passes are the service started and
 * scheduleNextAlarm called. scheduleNextAlarm builds a broadcast for the auto-backup action,
 * limited to this app's package, so each accepted run arms the next one.
 */
package com.beltezo.biz.setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltezo.bookop.R;
import com.beltezo.exception.AccountBookException;

import unnamed.AccountBookService;
import unnamed.ActionConstants;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.DateUtil;
import unnamed.LogHelper;
import unnamed.PendingIntentFactory;

public class AutoBackupBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "AutoBackupBroadcastReceiver";

    /**
     * Minimum gap between two accepted runs is 60,000 ms. For example, with lastAutoBackupTime at
     * 1,000,000, a broadcast at 1,030,000 is rejected and one at 1,060,000 passes.
     */
    public static long autoBackupInterval = 60 * 1000L;
    /**
     * Zero means this instance has not accepted a run yet, which lets the first check pass at
     * once.
     */
    public long lastAutoBackupTime;

    public final long getNextAlarmTime() {
        String time = AppPreferences.getAutoBackupTime();
        int cycle = AppPreferences.getAutoBackupCycle();

        // The next trigger time is derived by DateUtil from the stored backup time and cycle
        // preferences.
        return DateUtil.getTimeAfter(time, cycle, 5);
    }

    public final boolean shouldAutoBackup() {
        if (!AppPreferences.isAutoBackupEnabled()) {
            return false;
        }

        // If listing the books throws AccountBookException, the count check is skipped and the
        // time throttle alone decides.
        try {
            int count = AccountBookService.getLocalAccountBooks().size()
                    + AccountBookService.getCloudAccountBooks().size();

            //没有账本不提醒备份
            if (count == 0) {
                return false;
            }
        } catch (AccountBookException e) {
        }

        long nowTime = System.currentTimeMillis();

        // Both passing branches store now as the new baseline, so the next call measures the
        // interval from this run.
        if (lastAutoBackupTime == 0) {
            lastAutoBackupTime = nowTime;
            LogHelper.logDebug(TAG, "mLastAutoBackupTime = "
                    + DateUtil.formatMillis(lastAutoBackupTime));
            return true;

        } else if (nowTime >= lastAutoBackupTime + autoBackupInterval) {
            lastAutoBackupTime = nowTime;
            LogHelper.logDebug(TAG, "mLastAutoBackupTime = "
                    + DateUtil.formatMillis(lastAutoBackupTime));
            return true;
        }

        return false;
    }

    public final void scheduleNextAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        long nextAlarmTime = getNextAlarmTime();

        Intent i = new Intent(ActionConstants.autoBackupAction);
        i.setPackage(BaseApplication.application.getPackageName());
        PendingIntent pendingIntent = PendingIntentFactory.createBroadcast(context, 0, i, 0);
        // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmTime, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // When the check fails, nothing is started and no new alarm is set.
        if (shouldAutoBackup()) {

            LogHelper.logDebug(TAG, "AutoBackupBroadcastReceiver");

            LogHelper.logDebug(TAG, BaseApplication.application.getString(R.string.AutoBackupBroadcastReceiver_res_id_0) +
                    DateUtil.formatMillis(lastAutoBackupTime));

            // A failure to start the service is only logged, and the alarm is still rescheduled
            // below.
            try {
                Intent service = new Intent(context, AutoBackupService.class);
                context.startService(service);
            } catch (Exception e) {
                LogHelper.logException("自动备份", "广播接收器",
                        TAG, "BroadcastReceiver onReceive startService失败" + e.toString(), e);
            }

            scheduleNextAlarm(context);
        }
    }
}
