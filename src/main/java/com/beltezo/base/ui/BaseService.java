package com.beltezo.base.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's started services (StickNotificationService, PushService): they are started
 * with an intent and bind nothing unless a subclass says otherwise.
 */
public abstract class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
