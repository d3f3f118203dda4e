/*
 * Handles the add-transaction reminder alarm. onReceive builds a splash-screen launch intent and
 * decides whether a reminder is due. If one is due, it starts DataLoadTask and re-arms an exact
 * alarm aimed back at this receiver. DataLoadTask reads the stored keeping-at-remind-cycle flag
 * into mGoingToRemind, and showRemindNotification then runs after it. That method either posts the
 * notification and stamps lastRemindTime, or clears the flag. mContext and mPendingInent are set
 * in onReceive before the task starts, because the notification needs both; the analytics session
 * opened in onReceive is ended in showRemindNotification or, when nothing is due, in onReceive
 * itself.
 */
package com.beltezo.biz.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.biz.splash.SplashScreenActivity;
import com.beltezo.data.kv.AppKv;

import unnamed.BaseApplication;
import unnamed.AppPreferences;
import unnamed.DateUtil;
import unnamed.FlurryHelper;
import unnamed.EventTracker6;
import unnamed.NotificationHelper;
import unnamed.PendingIntentFactory;

public class AddTransRemindReceiver extends BroadcastReceiver {
    public Context mContext;

    /**
     * Static, so it is shared by every receiver instance in the process; it stays 0 until the
     * first notification is posted, and that makes shouldRemind return true.
     */
    public static long lastRemindTime;

    public PendingIntent mPendingInent;

    /**
     * Holds the stored flag once the task has read it; true means showRemindNotification skips the
     * notification and resets the flag instead.
     */
    public boolean mGoingToRemind = false;

    public class DataLoadTask extends AsyncBackgroundTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            // Runs on a background thread; onPostExecute reads the value afterwards.
            mGoingToRemind = AppKv.INSTANCE.isKeepingAtRemindCycle();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            showRemindNotification();
        }

        @Override
        public void onCancelled() {
            mGoingToRemind = false;
        }
    }

    public final long computeNextRemindTime() {
        // Delegates to DateUtil with the configured reminder time of day; the result serves both
        // as the alarm time and as the basis of the gap in shouldRemind.
        return DateUtil.getTimeAfter(AppPreferences.getAddTransRemindTime(), 1, 5);
    }

    public final boolean shouldRemind() {
        if (lastRemindTime == 0L) {
            // no remind has been shown yet
            return true;
        }

        final long now = System.currentTimeMillis();
        // The gap is the time left until the next reminder; for example, last shown 2h ago with
        // the next one 5h away gives 5h, so last + gap is 3h ahead and the check returns false.
        final long cycleDate = computeNextRemindTime() - now;
        if (now < lastRemindTime + cycleDate) {
            return false;
        }
        return true;
    }

    /**
     * 调度下一次提醒
     */
    public final void scheduleNextRemind(Context context) {
        // Targets this same receiver class within the app package, so the alarm re-enters
        // onReceive; reusing the same PendingIntent makes AlarmManager replace any earlier alarm
        // for it.
        final Intent intent = new Intent(context, getClass());
        intent.setPackage(BaseApplication.application.getPackageName());
        final PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        final AlarmManager mgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        final long timeToAlarm = computeNextRemindTime();
        mgr.setExact(AlarmManager.RTC_WAKEUP, timeToAlarm, pi);
    }

    public final void showRemindNotification() {
        final long now = DateUtil.now();
        final int cycle = AppPreferences.getAddTransRemindCycle();
        // Notifies only when the stored flag was false and a positive cycle is configured; any
        // other case just clears the flag.
        if (!mGoingToRemind && cycle > 0) {
            if (AppPreferences.hasAddTransRemindCycle()) {
                // 递增计数，上限为7
                final int increment = AppPreferences.getIncrementAddTransRemindCycle();
                // Caps the counter at 7: a value of 6 becomes 7, but 7 stays 7.
                if (increment < 7) {
                    AppPreferences.setIncrementAddTransRemindCycle(1 + increment);
                }
            }

            // Tapping opens the splash screen through the pending intent built in onReceive, which
            // carries the isFromAddTransReceiver extra.
            NotificationHelper.notifySimple(mContext, 32768, "main",
                    BaseApplication.application.getString(R.string.AddTransRemindReceiver_res_id_0),
                    BaseApplication.application.getString(R.string.AddTransRemindReceiver_res_id_1),
                    mPendingInent);
            EventTracker6.logPush("本地推送_记账提醒");
            EventTracker6.logView("记一笔提醒_弹窗展示");
            // Recorded after posting, so the next shouldRemind measures from this moment.
            lastRemindTime = now;
        } else {
            AppKv.INSTANCE.setKeepingAtRemindCycle(false);
        }
        FlurryHelper.endSession(mContext);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FlurryHelper.startSession(context);
        mContext = context;
        Intent intent1 = new Intent(mContext, SplashScreenActivity.class);
        intent1.putExtra("isFromAddTransReceiver", true);
        mPendingInent = PendingIntentFactory.createActivity(mContext, 0, intent1, 0);

        String from = intent.getStringExtra("can_remind_next");
        // Either the time check passes or the caller forces a reminder by sending the extra
        // can_remind_next with that same string as its value.
        if (shouldRemind() || ((!TextUtils.isEmpty(from)) && (from.equals("can_remind_next")))) {
            new DataLoadTask().execute();
            // Rescheduled at once, before the background task completes.
            scheduleNextRemind(context);
        } else {
            // Nothing is due, so the session started above is ended here.
            FlurryHelper.endSession(context);
        }
    }
}
