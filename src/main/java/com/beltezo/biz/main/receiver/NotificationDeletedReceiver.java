/*
 * Handles a dismissed notification. If the intent carries a non-empty messageId and the network is
 * available, it reports the message through MessageHandleHelper with the code string "6". If the
 * intent carries a notifyId, it removes that id from the heads-up manager, the message manager and
 * the sticky-notification helper.
 */
package com.beltezo.biz.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beltezo.biz.message.push.StickNotificationHelper;
import com.beltezo.helper.MessageHandleHelper;

import unnamed.AppContextHolder;
import unnamed.HeadsUpManager;
import unnamed.NetworkUtils2;
import unnamed.NotificationMessageManager;

public class NotificationDeletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) return;

        String messageId = intent.getStringExtra("messageId");
        if (!TextUtils.isEmpty(messageId)
                && NetworkUtils2.isNetworkAvailable(AppContextHolder.application)) {
            MessageHandleHelper.notifyClickServerMessageRead(messageId, String.valueOf(6));
        }

        // -1 marks a missing extra, so the three cleanup calls run only when the sender put a
        // notifyId in the intent.
        int notifyId = intent.getIntExtra("notifyId", -1);
        if (notifyId != -1) {
            HeadsUpManager.getInstance().removeItemById(notifyId);
            NotificationMessageManager.getInstance().removeMessagesByBook(notifyId);
            StickNotificationHelper.getInstance().cancelStickNotification(notifyId);
        }
    }
}
