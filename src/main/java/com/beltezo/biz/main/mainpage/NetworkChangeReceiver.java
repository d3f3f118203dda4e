/*
 * On connectivity or Wi-Fi state broadcasts, checks whether a network is available. When one is,
 * it reinitialises session ids and starts the head image upload service if the current account has
 * a head image waiting to be uploaded or synced. For connectivity changes it also posts
 * "networkAvailable". When no network is available it posts "networkUnAvailable". The service is
 * started with the constructor context.
 */
package com.beltezo.biz.main.mainpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltezo.biz.main.HeadImageUploadService;

import unnamed.AccountInfoPrefs;
import unnamed.AccountManager;
import unnamed.BaseApplication;
import unnamed.BaseInfoManager;
import unnamed.EventBus;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;

/**
 * 网络变化广播接收器
 */
public class NetworkChangeReceiver
        extends BroadcastReceiver {
    public Context context;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context receiverContext, Intent broadcastIntent) {
        LogHelper.logDebug("NetworkChangeReceiver", "NetworkChangeReceiver.onReceive()");
        // A null intent leaves this empty, so neither action comparison matches and nothing
        // happens.
        String str = "";
        if (broadcastIntent != null) {
            str = broadcastIntent.getAction();
        }

        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(str) || "android.net.wifi.WIFI_STATE_CHANGED".equals(str)) {
            // Availability is queried once for this log line and again for the branch. The two
            // answers can differ if the network changes in between.
            LogHelper.logDebug("NetworkChangeReceiver", "NetworkHelper.isAvailable:" + NetworkUtils2.isNetworkAvailable(BaseApplication.application));
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                BaseInfoManager.initSessionIds();
                String accountName = AccountManager.getAccountName();
                boolean needUploadHeadImage = AccountInfoPrefs.isNeedUploadHeadImage(accountName);
                boolean needSyncHeadImage = AccountInfoPrefs.isNeedSyncHeadImage(accountName);
                // With no constructor context, this returns after the session ids are reset. No
                // service is started and "networkAvailable" is not posted.
                if (context == null) {
                    return;
                }
                // Both flags start the same service. Upload is checked first, so only the log text
                // differs.
                if (needUploadHeadImage) {
                    LogHelper.logDebug("NetworkChangeReceiver", "upload head image");
                    context.startService(new Intent(context, HeadImageUploadService.class));
                } else if (needSyncHeadImage) {
                    LogHelper.logDebug("NetworkChangeReceiver", "sync head image");
                    context.startService(new Intent(context, HeadImageUploadService.class));
                }
                // A Wi-Fi state change with a network available can start the service but posts no
                // event.
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(str)) {
                    EventBus.post("networkAvailable");
                }
            } else {
                EventBus.post("networkUnAvailable");
            }
        }
    }

}
