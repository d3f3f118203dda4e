/*
 * Turns the system TIME_SET broadcast into the EventBus event "ssj.system.time.changed". register
 * builds a filter for that single action, registers a new receiver as not exported, and returns
 * it. The caller keeps that instance and later passes it to unregister, which does nothing for
 * null.
 */
package com.beltezo.biz.main.mainpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import unnamed.EventBus;

public class SystemTimeChangeReceiver extends BroadcastReceiver {
    public static SystemTimeChangeReceiver register(@NonNull Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_SET");
        SystemTimeChangeReceiver receiver = new SystemTimeChangeReceiver();
        // RECEIVER_NOT_EXPORTED stops other apps from sending to this receiver, while system
        // broadcasts such as TIME_SET are still delivered.
        ContextCompat.registerReceiver(context, receiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
        return receiver;
    }

    public static void unregister(@NonNull Context context, @Nullable SystemTimeChangeReceiver receiver) {
        if (receiver == null) {
            return;
        }
        // The receiver must be one that is registered on this context. unregisterReceiver throws
        // for a receiver it does not know.
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and empty actions are ignored before the action is compared.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals("android.intent.action.TIME_SET")) {
            EventBus.post("ssj.system.time.changed");
        }
    }
}
