/*
 * A service that logs when it is created and when it is started, then stops itself at once.
 * Binding is not supported, since onBind returns null.
 */
package com.beltezo.biz.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.LogHelper;

/**
 * 启动后记录日志并立即停止自身的服务
 */
public class WakeUpService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.logDebug("WakeUpService", "WakeUpService execute onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.logDebug("WakeUpService", "WakeUpService execute onStartCommand");
        // stopSelf is requested before returning, so each start ends the service right after the
        // log call.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }
}
