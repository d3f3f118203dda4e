/*
 * When a broadcast arrives while the keyguard is in restricted input mode, it opens
 * LockScreenNotificationActivity and passes on every extra of the broadcast. On an unlocked device
 * it does nothing.
 */
package com.beltezo.biz.main.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beltezo.biz.setting.LockScreenNotificationActivity;

/**
 * 消息
 */
public class MessageWakeLockBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            Intent newIntent = new Intent(context, LockScreenNotificationActivity.class);
            // NEW_TASK is needed because the activity is started from a receiver's context, not
            // from an activity.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                newIntent.putExtras(bundle);
            }
            context.startActivity(newIntent);
        }
    }
}
