/*
 * Handles the backup reminder broadcast. It records the current time as the last backup time, then
 * posts notification 19 on the "main" channel. Tapping that notification opens the backup and
 * restore screen. The intent and notification use the context passed to the constructor, not the
 * one onReceive receives.
 */
package com.beltezo.biz.main.mainpage;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltezo.biz.setting.datasecurity.localbackup.BackupAndRestoreActivity;

import unnamed.AppPreferences;
import unnamed.DateUtil;
import unnamed.LogHelper;
import unnamed.NotificationHelper;
import unnamed.PendingIntentFactory;

/**
 * 本地备份广播接收器
 */
public class BackupBroadcastReceiver
        extends BroadcastReceiver {
    public Context context;

    public BackupBroadcastReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context receiverContext, Intent broadcastIntent) {
        // The action match ignores case. Any other action returns before the backup time is
        // touched.
        if (!"com.beltezo.backup.action".equalsIgnoreCase(broadcastIntent.getAction())) {
            return;
        }
        LogHelper.logDebug("BackupBroadcastReceiver", "BackupBroadcastReceiver#Receiver()");
        AppPreferences.setLastBackupTimeInMillis(DateUtil.now());
        // 打开备份界面
        Intent intent = new Intent(context, BackupAndRestoreActivity.class);
        // This extra lets the backup screen tell that it was opened from the reminder.
        intent.putExtra("is_from_backup_broadcast", true);
        PendingIntent pendingIntent = PendingIntentFactory.createActivity(context, 0, intent, 0);
        // 发送通知
        NotificationHelper.notifySimple(context, 19, "main", "随手记备份提醒",
                "你已经有段时间没有备份了,点击开始备份", pendingIntent);
    }

}
