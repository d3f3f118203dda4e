package com.beltezo.biz.upgrade;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.beltezo.biz.manager.MyMoneyUpgradeManager;
import com.beltezo.vendor.download.DownloadException;
import com.beltezo.vendor.download.DownloadManager;
import com.beltezo.vendor.download.DownloadRequest;

import unnamed.BaseApplication;
import unnamed.LogHelper;

/**
 * Upgrade hand-off: notifyUpgrade shows a "new version" notification whose tap comes back here
 * and starts the download; startDownload downloads the new package with a notification and opens
 * it when done.
 */
public class UpgradeBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_DOWNLOAD = "com.beltezo.action.UPGRADE_DOWNLOAD";
    public static final String EXTRA_PRODUCT_INFO = "product_info";
    private static final String CHANNEL_ID = "upgrade";
    private static final int NOTIFICATION_ID = 0x7570;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_DOWNLOAD.equals(intent.getAction())) {
            MyMoneyUpgradeManager.ProductInfo productInfo = intent.getParcelableExtra(EXTRA_PRODUCT_INFO);
            startDownload(productInfo);
        }
    }

    public static void notifyUpgrade(MyMoneyUpgradeManager.ProductInfo productInfo) {
        if (productInfo == null) {
            return;
        }
        Context context = BaseApplication.application;
        Intent intent = new Intent(context, UpgradeBroadcastReceiver.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_PRODUCT_INFO, productInfo);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(com.zenlanix.lib.base.R.string.UpgradeBroadcastReceiver_res_id_0),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(com.zenlanix.lib.base.R.string.UpgradeBroadcastReceiver_res_id_0) + productInfo.getVersionName())
                .setContentText(productInfo.getChangeLog())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void startDownload(MyMoneyUpgradeManager.ProductInfo productInfo) {
        if (productInfo == null) {
            return;
        }
        DownloadRequest request = new DownloadRequest(productInfo.getDownloadUrl());
        request.setTitle(productInfo.getName());
        request.setShowNotification(true);
        request.setAutoOpen(true);
        try {
            DownloadManager.getInstance().download(request);
        } catch (DownloadException e) {
            LogHelper.logCaught("", "base", "UpgradeBroadcastReceiver", e);
        }
    }
}
