package com.beltezo.push.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltezo.pushlibrary.MessageBundle;
import com.beltezo.pushlibrary.TokenBundle;

/**
 * Receives what the push clients broadcast (a new token, a message shown, clicked or passed
 * through) and hands it to the app's receiver. A new token is stored by MyMoneyPushManager first.
 */
public abstract class MyMoneySupportPushReceiver extends BroadcastReceiver {
    public static final String ACTION_TOKEN = "com.beltezo.push.action.TOKEN";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.beltezo.push.action.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICK = "com.beltezo.push.action.NOTIFICATION_CLICK";
    public static final String ACTION_THROUGH_DATA = "com.beltezo.push.action.THROUGH_DATA";
    public static final String EXTRA_BUNDLE = "push_bundle";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        Object bundle = intent.getSerializableExtra(EXTRA_BUNDLE);
        switch (action) {
            case ACTION_TOKEN:
                if (bundle instanceof TokenBundle) {
                    MyMoneyPushManager.getInstance().onTokenReceived((TokenBundle) bundle);
                    onRegisterToken(context, (TokenBundle) bundle);
                }
                break;
            case ACTION_NOTIFICATION_ARRIVED:
                onNotificationArrived(context, bundle instanceof MessageBundle ? (MessageBundle) bundle : null);
                break;
            case ACTION_NOTIFICATION_CLICK:
                onNotificationClick(context, bundle instanceof MessageBundle ? (MessageBundle) bundle : null);
                break;
            case ACTION_THROUGH_DATA:
                onThroughData(context, bundle instanceof MessageBundle ? (MessageBundle) bundle : null);
                break;
            default:
                break;
        }
    }

    public abstract void onNotificationArrived(Context context, MessageBundle messageBundle);

    public abstract void onNotificationClick(Context context, MessageBundle messageBundle);

    public abstract void onThroughData(Context context, MessageBundle messageBundle);

    public abstract void onRegisterToken(Context context, TokenBundle tokenBundle);
}
