/*
 * System broadcast receiver that, inside an analytics session, resets one stored fetch time after
 * boot, runs the due-fetch check and restarts StickNotificationService. Setting the timestamp to 0
 * makes the matching due check in CheckFetchMessageHelper pass, so the first broadcast after boot
 * can fetch at once if the current time is inside that network's window.
 */
package com.beltezo.biz.message.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltezo.biz.message.StickNotificationService;

import unnamed.BaseApplication;
import unnamed.EventTracker6;
import unnamed.FlurryHelper;
import unnamed.NetworkUtils2;
import unnamed.PushPreferenceStore;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        FlurryHelper.startSession(context);
        EventTracker6.logViewOncePerPeriod("消息服务");

        if (intent != null) {
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                // 开机后重置上次拉取时间
                if (NetworkUtils2.isWifiConnected(BaseApplication.application)) {
                    PushPreferenceStore.setScreenOnWifiGetMsgTime(0);
                } else if (NetworkUtils2.isMobileConnected(BaseApplication.application)) {
                    PushPreferenceStore.setScreenOnGprsGetMsgTime(0);
                }
            }
        }

        //在此检查拉取
        CheckFetchMessageHelper.fetchIfDue(context);

        // 重新开启service
        try {
            Intent serviceIntent = new Intent(context, StickNotificationService.class);
            // Any exception from startService is ignored so the session is still ended.
            context.startService(serviceIntent);
        } catch (Exception e) {
        }

        FlurryHelper.endSession(context);
    }
}
