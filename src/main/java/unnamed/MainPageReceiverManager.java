/*
 * Manages the main page's background hooks for one Activity. It registers and unregisters
 * broadcast receivers, sets reminder alarms through AlarmManager, posts delayed presenter
 * refreshes, and starts the budget-scan and loan-center upgrade tasks. The activity field is
 * shared state: receivers and alarms use it as their context, and the delayed runnables check it
 * so they do nothing after detachActivity nulls it. registerReceiver and unregisterReceiver are a
 * pair, and unregisterReceiver must run before detachActivity. With a null activity its first call
 * throws, and the exception is only logged.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.beltezo.biz.main.ScanAllBudgetTask;
import com.beltezo.biz.main.mainpage.BackupBroadcastReceiver;
import com.beltezo.biz.main.mainpage.LocaleChangeBroadcastReceiver;
import com.beltezo.biz.main.mainpage.NetworkChangeReceiver;
import com.beltezo.biz.main.mainpage.SystemTimeChangeReceiver;
import com.beltezo.biz.main.mainpage.task.UpgradeLoanCenterTask;
import com.beltezo.data.kv.AccountKvUtils;
import com.beltezo.receiver.TransTemplateRemindReceiver;

import java.util.Calendar;

public class MainPageReceiverManager implements ReceiverRegistration {
    public static final String TAG;
    /**
     * Cleared by detachActivity; the runnables from postDelayedTasks check it before touching the
     * presenter.
     */
    public Activity activity;
    public AccountBookActions presenter;
    public BackupBroadcastReceiver backupReceiver;
    public LocaleChangeBroadcastReceiver localeReceiver;
    public NetworkChangeReceiver networkReceiver;
    public SystemTimeChangeReceiver systemTimeReceiver;
    public TransTemplateRemindReceiver transTemplateReceiver;
    /**
     * Taken from the "alarm" system service in the constructor and used for one-shot RTC_WAKEUP
     * alarms.
     */
    public AlarmManager alarmManager;

    static {
        TAG = "wf5";
    }

    public MainPageReceiverManager(Activity activity, AccountBookActions presenter) {
        this.activity = activity;
        this.presenter = presenter;
        this.alarmManager = (AlarmManager) activity.getSystemService("alarm");
    }

    public void resetTaskState() {
        PreferenceHelper.resetTaskState();
    }

    /**
     * Sets a one-shot alarm for the coming Sunday at 20:10 local time.
     */
    public void scheduleDailyTotalRemind() {
        final Intent intent = new Intent("com.beltezo.ui.main.DAILY_TASK_TOTAL_REMIND");
        // Limits the broadcast to this app's own package.
        intent.setPackage(BaseApplication.application.getPackageName());
        final PendingIntent broadcast = PendingIntentFactory.createBroadcast(this.activity, 0, intent, 0);
        final Calendar instance = Calendar.getInstance();
        // Sunday is 1, so this maps Monday..Saturday to 1..6
        // and Sunday to 0, which becomes 7.
        int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek == 0) {
            dayOfWeek = 7;
        }
        // Adds 7 minus the mapped day. On Wednesday, mapped to 3, that is 4 days to Sunday; on
        // Sunday, mapped to 7, it is 0, so today is the target.
        instance.add(Calendar.DAY_OF_MONTH, -dayOfWeek + 7);
        instance.set(Calendar.HOUR_OF_DAY, 20);
        instance.set(Calendar.MINUTE, 10);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        long timeInMillis = instance.getTimeInMillis();
        // If Sunday 20:10 has already passed today, the alarm moves to the next Sunday.
        if (timeInMillis < System.currentTimeMillis()) {
            instance.add(Calendar.DAY_OF_MONTH, 7);
            timeInMillis = instance.getTimeInMillis();
        }
        // RTC_WAKEUP is a wall-clock time that wakes the device.
        this.alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, broadcast);
    }

    /**
     * Once the first call sets the default-notice flag, later calls return at once while it stays
     * set. The add-transaction reminder alarm is set only while its own default flag is still off,
     * and the flags and set time are stored after scheduling.
     */
    public void scheduleNextRemind() {
        if (AppPreferences.isDefaultNoticeRemindEnabled()) {
            return;
        }
        AppPreferences.setDefaultNoticeRemindEnabled(true);
        if (!AppPreferences.isDefaultAddTransRemindEnabled()) {
            final long nextTimeAfter = DateUtil.getNextTimeAfter(AppPreferences.getAddTransRemindTime(), 1, 5);
            final PendingIntent broadcast = PendingIntentFactory.createBroadcast(this.activity, 0, new Intent(ActionConstants.addTransRemindAction), 0);
            this.alarmManager.set(AlarmManager.RTC_WAKEUP, nextTimeAfter, broadcast);
            AppPreferences.setDefaultAddTransRemindEnabled(true);
            AppPreferences.setAddTransRemindEnabled(true);
            AppPreferences.setAddTransRemindSetTime(System.currentTimeMillis());
        }
    }

    /**
     * Posts clearSelection at 1 s and refreshAll at 1.55 s, so the refresh follows the clear; both
     * are skipped if the activity was detached. The loan-center upgrade task starts at once, and
     * only when a current book exists, the package is not the SuiCloud one, the current book flag
     * is off, and the default preferences ask for the upgrade.
     */
    public void postDelayedTasks(final WeakHandler handler) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainPageReceiverManager.this.activity == null) {
                    return;
                }
                MainPageReceiverManager.this.presenter.clearSelection();
            }
        }, 1000L);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainPageReceiverManager.this.activity == null) {
                    return;
                }
                MainPageReceiverManager.this.presenter.refreshAll();
            }
        }, 1550L);
        if (AccountBookManager.getInstance().getCurrentBook() == null) {
            return;
        }
        if (ChannelManager.isSuiCloudPackage() || AccountBookUtils.isCurrentBookFlag() || !AccountBookPreferences.getDefault().needsLoanCenterUpgrade()) {
            return;
        }
        new UpgradeLoanCenterTask().execute(new Void[0]);
    }

    /**
     * Does not cancel the posted runnables; it only makes them return early. Call
     * unregisterReceiver first, since it needs the activity.
     */
    public void detachActivity() {
        this.activity = null;
    }

    /**
     * Starts a scan only while budgets are not marked as all scanned and the budget remind switch
     * is open.
     */
    public void runBudgetScan() {
        if (!AppPreferences.isAllBudgetScanned() && AccountKvUtils.BudgetRemindSwitch.Companion.isOpen()) {
            new ScanAllBudgetTask().execute(new Void[0]);
        }
    }

    /**
     * RECEIVER_NOT_EXPORTED means other apps cannot deliver to these receivers. Each call
     * creates new receivers and overwrites the fields, so it must be paired with
     * unregisterReceiver.
     */
    @Override
    public void registerReceiver() {
        this.backupReceiver = new BackupBroadcastReceiver(this.activity);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.beltezo.backup.action");
        ContextCompat.registerReceiver(this.activity, this.backupReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        this.localeReceiver = new LocaleChangeBroadcastReceiver();
        final IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("android.intent.action.LOCALE_CHANGED");
        ContextCompat.registerReceiver(this.activity, this.localeReceiver, intentFilter2, ContextCompat.RECEIVER_NOT_EXPORTED);
        this.networkReceiver = new NetworkChangeReceiver(this.activity);
        final IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter3.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        ContextCompat.registerReceiver(this.activity, this.networkReceiver, intentFilter3, ContextCompat.RECEIVER_NOT_EXPORTED);
        // This receiver registers itself through its own helper and must be released through
        // SystemTimeChangeReceiver.unregister.
        this.systemTimeReceiver = SystemTimeChangeReceiver.register(this.activity);
        this.transTemplateReceiver = new TransTemplateRemindReceiver();
        final IntentFilter intentFilter4 = new IntentFilter();
        intentFilter4.addAction("com.beltezo.ui.main.TRANS_TEMPLATE_REMIND");
        ContextCompat.registerReceiver(this.activity, this.transTemplateReceiver, intentFilter4, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void unregisterReceiver() {
        // One try covers all five calls. If one throws, for example an IllegalArgumentException
        // for a receiver that was never registered, the rest are skipped and the error is only
        // logged.
        try {
            this.activity.unregisterReceiver(this.backupReceiver);
            this.activity.unregisterReceiver(this.localeReceiver);
            this.activity.unregisterReceiver(this.networkReceiver);
            this.activity.unregisterReceiver(this.transTemplateReceiver);
            SystemTimeChangeReceiver.unregister(this.activity, this.systemTimeReceiver);
        } catch (Exception ex) {
            LogHelper.logCaught("", "MyMoney", TAG, ex);
        }
    }
}
