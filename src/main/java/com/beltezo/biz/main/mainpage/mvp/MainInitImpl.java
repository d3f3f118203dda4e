/*
 * Runs the main screen's start-up chores for an Activity and its IMainActivity view. It sets
 * one-shot wake-up alarms through the AlarmManager taken in the constructor, posts delayed UI
 * steps on a handler the caller supplies, starts background tasks gated by preferences, and
 * registers and unregisters broadcast receivers. The activity field is shared state: the delayed
 * runnables test it, releaseActivity clears it, and both receiver methods go through it, so
 * receivers should be registered and unregistered while it is still set.
 */
package com.beltezo.biz.main.mainpage.mvp;

import unnamed.AccountBookManager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import androidx.core.content.ContextCompat;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.base.ui.WeakHandler;
import com.beltezo.biz.main.ScanAllBudgetTask;
import com.beltezo.biz.main.mainpage.BackupBroadcastReceiver;
import com.beltezo.biz.main.mainpage.LocaleChangeBroadcastReceiver;
import com.beltezo.biz.main.mainpage.NetworkChangeReceiver;
import com.beltezo.biz.main.mainpage.SystemTimeChangeReceiver;
import com.beltezo.biz.main.mainpage.task.UpgradeLoanCenterTask;
import com.beltezo.biz.main.v12.IMainActivity;
import unnamed.AccountBookPreferences;
import com.beltezo.common.constant.ActionIntentConstant;
import com.beltezo.data.kv.AccountKvUtils;
import com.beltezo.data.preference.BooleanPreferences;
import com.beltezo.data.preference.MymoneyPreferences;
import unnamed.CloudBookHelper;
import com.beltezo.helper.PendingIntentCompat;
import com.beltezo.receiver.TransTemplateRemindReceiver;
import com.beltezo.utils.ChannelUtil;
import com.beltezo.utils.DateUtils;

import java.util.Calendar;

public class MainInitImpl implements MainInitI {

    public static final String TAG = "MainInitImpl";
    /**
     * Cleared by releaseActivity; the runnables posted by postDelayedTasks test it so they skip
     * their UI work once it is released.
     */
    public Activity activity;
    public IMainActivity mainActivity;
    public AlarmManager alarmManager;
    /**
     * The receiver fields keep the instances made in registerReceiver so that unregisterReceiver
     * removes those same objects.
     */
    public BackupBroadcastReceiver backupReceiver;
    public LocaleChangeBroadcastReceiver localeChangeReceiver;
    public NetworkChangeReceiver networkChangeReceiver;
    public SystemTimeChangeReceiver systemTimeChangeReceiver;
    public TransTemplateRemindReceiver transTemplateRemindReceiver;

    public MainInitImpl(Activity activity, IMainActivity mainActivity) {
        this.activity = activity;
        this.mainActivity = mainActivity;
        alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    }

    public void resetBooleanPreferences() {
        BooleanPreferences.reset();
    }

    /**
     * 设置下一个周日 20:10 的每日任务汇总提醒
     */
    public void scheduleDailyTaskRemind() {
        Intent intent = new Intent("com.beltezo.ui.main.DAILY_TASK_TOTAL_REMIND");
        intent.setPackage(BaseApplication.context.getPackageName());
        PendingIntent pendingIntent = PendingIntentCompat.getBroadcast(activity, 0, intent, 0);

        Calendar oneWeekAgo = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this counts days since Sunday, with
        // Sunday mapped to 7 so that adding 7 minus it always lands on a Sunday. For example,
        // Wednesday (4) gives 3 and adds 4 days, Monday (2) gives 1 and adds 6, and Sunday gives 7
        // and adds 0, which keeps today.
        int dayFromSunday = oneWeekAgo.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayFromSunday == 0) {
            dayFromSunday = 7;
        }
        oneWeekAgo.add(Calendar.DATE, 0 - dayFromSunday + 7);

        oneWeekAgo.set(Calendar.HOUR_OF_DAY, 20);
        oneWeekAgo.set(Calendar.MINUTE, 10);
        oneWeekAgo.set(Calendar.SECOND, 0);
        oneWeekAgo.set(Calendar.MILLISECOND, 0);

        long timeInMillis = oneWeekAgo.getTimeInMillis();
        // On a Sunday after 20:10 the computed time has already passed, so the alarm moves on to
        // the following Sunday.
        if (timeInMillis < System.currentTimeMillis()) {
            oneWeekAgo.add(Calendar.DATE, 7);
            timeInMillis = oneWeekAgo.getTimeInMillis();
        }
        // set schedules a single alarm that wakes the device and does not repeat, so another call
        // is needed to schedule the week after.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
    }

    public void scheduleMonthlyRemind() {
        // 仅首次执行时设置提醒闹钟
        if (!MymoneyPreferences.isRemindAlarmInitialized()) {
            // The initialized flag is written first, so this block runs at most once, even when an
            // alarm was already scheduled and the inner branch is skipped.
            MymoneyPreferences.setRemindAlarmInitialized(true);
            if (!MymoneyPreferences.isRemindAlarmScheduled()) {
                long finalTime = DateUtils.getRemindTime(MymoneyPreferences.getRemindBaseTime(), 1, 5);
                Intent monthlyRemindIntent = new Intent(ActionIntentConstant.ACTION_REMIND);
                PendingIntent pendingIntent = PendingIntentCompat.getBroadcast(activity, 0, monthlyRemindIntent, 0);
                alarmManager.set(AlarmManager.RTC_WAKEUP, finalTime, pendingIntent);
                MymoneyPreferences.setRemindAlarmScheduled(true);
                MymoneyPreferences.setRemindEnabled(true);
                MymoneyPreferences.setRemindAlarmTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * 延迟执行主页任务，并在需要时升级贷款中心
     */
    public void postDelayedTasks(WeakHandler handler) {
        // The dialog is dismissed at 1000 ms, before the page refresh at 1550 ms; both steps are
        // skipped if releaseActivity has run by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    mainActivity.dismissDialog();
                }
            }
        }, 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    mainActivity.refreshMainPage();
                }
            }
        }, 1550);
        //贷款中心
        if (AccountBookManager.getInstance().getCurrentAccountBook() != null && !ChannelUtil.isRestrictedChannel()
                && !CloudBookHelper.isCloudBook() && AccountBookPreferences.getDefault().needsLoanCenterUpgrade()) {
            // The loan-center upgrade starts only with a current account book, on a channel that
            // is not restricted, for a book that is not a cloud book, and when the default book's
            // preferences ask for it.
            new UpgradeLoanCenterTask().execute(new Void[]{});
        }
    }

    public void releaseActivity() {
        activity = null;
    }

    public void startBudgetScan() {
        // The budget scan runs only while it is not yet recorded as done and the budget reminder
        // switch is on.
        if (!MymoneyPreferences.isBudgetScanned() && AccountKvUtils.BudgetRemindSwitch.Companion.isEnabled()) {
            new ScanAllBudgetTask().execute(new Void[]{});
        }
    }

    @Override
    public void registerReceiver() {
        backupReceiver = new BackupBroadcastReceiver(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.beltezo.backup.action");
        // Each receiver is registered as not exported, so it gets broadcasts only from this app or
        // the system.
        ContextCompat.registerReceiver(activity, backupReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        localeChangeReceiver = new LocaleChangeBroadcastReceiver();
        IntentFilter localeChangeIntentFilter = new IntentFilter();
        localeChangeIntentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        ContextCompat.registerReceiver(activity, localeChangeReceiver, localeChangeIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        networkChangeReceiver = new NetworkChangeReceiver(activity);
        IntentFilter netWorkIntentFilter = new IntentFilter();
        netWorkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netWorkIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        ContextCompat.registerReceiver(activity, networkChangeReceiver, netWorkIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The time-change receiver is built and registered by its own helper, and
        // SystemTimeChangeReceiver.unregister removes it.
        systemTimeChangeReceiver = SystemTimeChangeReceiver.register(activity);
        transTemplateRemindReceiver = new TransTemplateRemindReceiver();
        IntentFilter transTemplateRemindReceiverIntentFilter = new IntentFilter();
        transTemplateRemindReceiverIntentFilter.addAction("com.beltezo.ui.main.TRANS_TEMPLATE_REMIND");
        ContextCompat.registerReceiver(activity, transTemplateRemindReceiver, transTemplateRemindReceiverIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void unregisterReceiver() {
        // All removals share one try block, so an exception from any of them is logged and the
        // calls after it are not made.
        try {
            activity.unregisterReceiver(backupReceiver);
            activity.unregisterReceiver(localeChangeReceiver);
            activity.unregisterReceiver(networkChangeReceiver);
            activity.unregisterReceiver(transTemplateRemindReceiver);
            SystemTimeChangeReceiver.unregister(activity, systemTimeChangeReceiver);
        } catch (Exception e) {
            TLog.exception("", "MyMoney", TAG, e);
        }
    }
}
