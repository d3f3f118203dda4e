/*
 * Logs the action of each broadcast it receives and records a once-per-period restart event. On
 * the first broadcast in the process it opens an analytics session, tries to start
 * BootCompletedService and closes the session. For connectivity-change broadcasts it also posts
 * "networkChanged" to the event bus.
 */
package com.beltezo.biz.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.beltezo.biz.main.BootCompletedService;

import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.FlurryHelper;
import unnamed.LogHelper;

/**
 * 开机自启动
 */
public class BootCompletedReceiver extends BroadcastReceiver {
    /**
     * This is static, so it lasts for the whole process. It is cleared on the first broadcast and
     * never set back here, so later broadcasts skip the service start.
     */
    public static boolean firstBootPending = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.logDebug("BootCompletedReceiver", "Action:" + intent.getAction());

        // 避免排队瞬间启动多个Service。
        if (firstBootPending) {
            firstBootPending = false;
            FlurryHelper.startSession(context);
            try {
                // A failed start is swallowed so that the session still ends and the event logging
                // below still runs.
                context.startService(new Intent(context, BootCompletedService.class));
            } catch (Exception e) {
                // 忽略启动失败
            }

            FlurryHelper.endSession(context);
        }

        // 统计手机重启自启动事件
        EventTracker6.logViewOncePerPeriod("手机重启自启动");

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            EventBus.postToGroup("", "networkChanged");
        }
    }
}
