/*
 * Decides when to pull server messages and starts the pull. fetchIfDue needs a network, then
 * fetches on Wi-Fi when the hourly window check passes or on mobile data when the two-hour window
 * check passes. fetchMessage writes the current time into the Wi-Fi or mobile timestamp in
 * PushPreferenceStore before starting FetchMessageTask. The two due checks compare against those
 * same timestamps, so each fetch pushes the next due time forward.
 */
package com.beltezo.biz.message.push;

import android.content.Context;

import com.beltezo.base.task.SimpleAsyncTask;

import java.util.Calendar;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.PushPreferenceStore;
import unnamed.ServerMessageManager;

public class CheckFetchMessageHelper {

    /**
     * 网络可用且到达拉取间隔时拉取消息
     */
    public static void fetchIfDue(Context context) {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            return;
        }

        // Each window is tied to its own network type: at 7:00 on mobile data only the Wi-Fi
        // window is open, because 420 minutes is below the 480 lower bound of the mobile window,
        // so nothing is fetched.
        boolean needFetch = (isEarlyFetchDue() && NetworkUtils2.isWifiConnected(BaseApplication.application)) || (isDayFetchDue() && NetworkUtils2.isMobileConnected(BaseApplication.application));
        if (needFetch) {
            fetchMessage(context);
        }
    }

    /**
     * 记录本次拉取时间并拉取消息
     */
    public static void fetchMessage(Context context) {
        if (context == null) {
            return;
        }

        LogHelper.logDebug("CheckFetchMessageHelper", "Try to fetchMessage");
        long now = System.currentTimeMillis();
        if (NetworkUtils2.isWifiConnected(BaseApplication.application)) {
            // The time is stored when the task starts, not when it succeeds, so a failed pull
            // still waits a full interval before the next one.
            PushPreferenceStore.setScreenOnWifiGetMsgTime(now);
        } else {
            PushPreferenceStore.setScreenOnGprsGetMsgTime(now);
        }
        FetchMessageTask task = new FetchMessageTask(context);
        task.execute();
    }

    public static class FetchMessageTask extends SimpleAsyncTask {

        public Context context;

        public FetchMessageTask(Context context) {
            this.context = context;
        }

        @Override
        public void doWork() {
            if (context == null) {
                return;
            }

            ServerMessageManager.getInstance().hasNewMessage(BaseApplication.application);
        }
    }

    /**
     * 是否在 6:00 到 23:30 之间，且距上次 wifi 拉取已超过 1 小时
     */
    public static boolean isEarlyFetchDue() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int currentTotalMin = hour * 60 + minute;
        // Both bounds are inclusive: 360 to 1410 minutes, so 23:30 passes and 23:31 does not.
        boolean timeRight = currentTotalMin >= 6 * 60 && currentTotalMin <= 23 * 60 + 30;
        return timeRight && System.currentTimeMillis() > 60 * 60 * 1000 + PushPreferenceStore.getScreenOnWifiGetMsgTime();
    }

    /**
     * 是否在 8:00 到 23:00 之间，且距上次移动网络拉取已超过 2 小时
     */
    public static boolean isDayFetchDue() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int currentTotalMin = hour * 60 + minute;
        boolean timeRight = currentTotalMin >= 8 * 60 && currentTotalMin <= 23 * 60;
        // The interval is in milliseconds: 2 * 60 * 60 * 1000 = 7,200,000, and the current time
        // must be strictly past the stored time plus that.
        return timeRight && System.currentTimeMillis() > 2 * 60 * 60 * 1000 + PushPreferenceStore.getScreenOnGprsGetMsgTime();
    }
}
