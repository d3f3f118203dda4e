/*
 * Runs one automatic backup of all account books as a foreground service, reports the outcome with
 * a notification and then trims old automatic backup files. onStart calls startAutoBackup, which
 * stops at once when there are no books or storage is unavailable, and otherwise runs
 * AutoBackUpTask. That task enters the foreground with notification 128 before the backup, leaves
 * it afterwards, posts result notification 512, and then either chains DeleteAutoBackupFileTask or
 * finishes. finishAutoBackup posts autoBackupFinish to the event bus and stops the service.
 * onCreate looks up the foreground methods by reflection, and the compat helpers use the newer or
 * the older API depending on which lookups succeeded.
 */
package com.beltezo.biz.setting;

import android.R;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.biz.setting.datasecurity.localbackup.BackupAndRestoreActivity;
import com.beltezo.exception.AccountBookException;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AccountBookService;
import unnamed.AppPreferences;
import unnamed.BackupHelper;
import unnamed.BaseApplication;
import unnamed.CropPaths;
import unnamed.DateUtil;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.LogHelper;
import unnamed.NotificationHelper;
import unnamed.PendingIntentFactory;
import unnamed.ResourceItem;
import unnamed.FlurryHelper;

public class AutoBackupService extends Service {
    /**
     * These parameter types are used to find setForeground(boolean), startForeground(int,
     * Notification) and stopForeground(boolean) by reflection in onCreate.
     */
    public static final Class<?>[] SET_FOREGROUND_SIGNATURE = new Class[]{
            boolean.class
    };
    public static final Class<?>[] START_FOREGROUND_SIGNATURE = new Class[]{
            int.class,
            Notification.class
    };
    public static final Class<?>[] STOP_FOREGROUND_SIGNATURE = new Class[]{
            boolean.class
    };
    public Context serviceContext;
    public PendingIntent contentIntent;
    /**
     * This pending intent wraps an empty intent and is used for the success notification, while
     * contentIntent opens the backup screen for failure and storage notices.
     */
    public PendingIntent fallbackIntent;
    public NotificationManager notificationManager;
    public Method startForegroundMethod;
    public Method stopForegroundMethod;
    public Method setForegroundMethod;
    /**
     * These argument arrays are reused for each reflective call and are filled in just before each
     * invoke.
     */
    public Object[] setForegroundArgs = new Object[1];
    public Object[] startForegroundArgs = new Object[2];
    public Object[] stopForegroundArgs = new Object[1];

    public final void finishAutoBackup() {
        EventBus.postToGroup("", "autoBackupFinish");
        stopSelf();
    }

    public final void invokeForegroundMethod(Method method, Object[] args) {
        try {
            // Exceptions thrown by the invoked method, and access failures, are logged and not
            // rethrown.
            method.invoke(AutoBackupService.this, args);
        } catch (InvocationTargetException ex) {
            LogHelper.logCaught("", "bookop", "AutoBackupService", ex);
        } catch (IllegalAccessException ex) {
            LogHelper.logCaught("", "bookop", "AutoBackupService", ex);
        }
    }

    /**
     * Returns true only when the local plus cloud book count is above zero; an
     * AccountBookException counts as no books.
     */
    public final boolean hasAccountBooks() {
        try {
            int count = AccountBookService.getLocalAccountBooks().size()
                    + AccountBookService.getCloudAccountBooks().size();

            if (count > 0) {
                return true;
            }

            return false;
        } catch (AccountBookException e) {
        }

        return false;
    }

    public final void startAutoBackup() {
        if (!hasAccountBooks()) {
            // With no books, the service stops without showing any notification.
            stopSelf();
        } else {
            LogHelper.logDebug("AutoBackupService", "starting auto backup");
            // Without storage, notification 512 pointing at the backup screen is shown and the
            // service stops without backing up.
            if (CropPaths.isStorageAvailable()) {
                new AutoBackUpTask().execute();
            } else {
                NotificationHelper.notifySimple(serviceContext, 512,
                        "main",
                        getString(com.beltezo.bookop.R.string.mymoney_common_res_id_446),
                        getString(com.beltezo.bookop.R.string.mymoney_common_res_id_491),
                        contentIntent);
                stopSelf();
            }
        }
    }

    public final void startForegroundCompat(int id, Notification notification) {
        // If we have the newer startForeground API, then use it.
        if (startForegroundMethod != null) {
            startForegroundArgs[0] = Integer.valueOf(id);
            startForegroundArgs[1] = notification;
            invokeForegroundMethod(startForegroundMethod, startForegroundArgs);
            return;
        }

        // Fall back on the old API.
        setForegroundArgs[0] = Boolean.TRUE;
        invokeForegroundMethod(setForegroundMethod, setForegroundArgs);

        try {
            notificationManager.notify(id, notification);
        } catch (Exception ex) {
            LogHelper.logCaught("", "bookop", "AutoBackupService", ex);
        }
    }

    public final void stopForegroundCompat(int id) {
        // If we have the new stopForeground API, then use it.
        if (stopForegroundMethod != null) {
            // TRUE removes the foreground notification as well as leaving the foreground state.
            stopForegroundArgs[0] = Boolean.TRUE;
            invokeForegroundMethod(stopForegroundMethod, stopForegroundArgs);
            return;
        }

        // Fall back on the old API.
        notificationManager.cancel(id);
        setForegroundArgs[0] = Boolean.FALSE;
        invokeForegroundMethod(setForegroundMethod, setForegroundArgs);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceContext = this;

        Intent contentIntent1 = new Intent(this, BackupAndRestoreActivity.class);
        // Notifications that use contentIntent open the backup screen with key_auto_backup_remind
        // set to 2.
        contentIntent1.putExtra("key_auto_backup_remind", 2);

        contentIntent = PendingIntentFactory.createActivity(serviceContext, 0, contentIntent1, 0);
        fallbackIntent = PendingIntentFactory.createActivity(serviceContext, 0, new Intent(), 0);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            startForegroundMethod = getClass().getMethod("startForeground", START_FOREGROUND_SIGNATURE);
            stopForegroundMethod = getClass().getMethod("stopForeground", STOP_FOREGROUND_SIGNATURE);
            // Returning here leaves setForegroundMethod null; the compat helpers read it only when
            // startForegroundMethod is null.
            return;
        } catch (NoSuchMethodException e) {
            // Running on an older platform.
            startForegroundMethod = null;
            stopForegroundMethod = null;
        }
        try {
            setForegroundMethod = getClass().getMethod("setForeground", SET_FOREGROUND_SIGNATURE);
        } catch (NoSuchMethodException e) {
            // Service creation fails when neither foreground API can be found.
            throw new IllegalStateException(
                    "OS doesn't have Service.startForeground OR Service.setForeground!");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FlurryHelper.endSession(serviceContext);
        // This runs on every destroy, including stops that happen before AutoBackUpTask started.
        stopForegroundCompat(128);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        FlurryHelper.startSession(serviceContext);
        EventTracker6.logViewOncePerPeriod("自动备份");
        startAutoBackup();
    }

    public class AutoBackUpTask extends AsyncBackgroundTask<String, R.integer, Boolean> {

        @Override
        public void onPreExecute() {
            // The icon colour is set only when the default notification icon is used.
            int resId = NotificationHelper.getNotifyIconRes();

            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(serviceContext, "main")
                    .setSmallIcon(resId).setTicker(getString(com.beltezo.bookop.R.string.mymoney_common_res_id_447)).setContentIntent(contentIntent);

            if(NotificationHelper.isDefaultIcon(resId)){
                mNotifyBuilder.setColor(BaseApplication.application.getResources().getColor(com.zenlanix.lib.base.R.color.notify_icon_color_for_21));
            }

            // Id 128 is the ongoing progress notification and result notices use 512, so a result
            // stays visible after stopForegroundCompat(128) removes the progress notification.
            startForegroundCompat(128, mNotifyBuilder.build());

            LogHelper.logTag("bookop", "AutoBackupService", "start auto backup,execute AutoBackUpTask#onPreExecute()");
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(String... params) {

            // Runs off the main thread; true means success, and that drives the notification
            // choice in onPostExecute.
            return BackupHelper.backupAllBooks(true);
        }

        @Override
        public void onPostExecute(Boolean result) {

            stopForegroundCompat(128);

            if (result) {

                NotificationHelper.notifySimple(serviceContext,
                        512,
                        "main",
                        getString(com.beltezo.bookop.R.string.AutoBackupService_res_id_3),
                        getString(com.beltezo.bookop.R.string.AutoBackupService_res_id_4) + DateUtil.formatDateTime(DateUtil.now()),
                        fallbackIntent);

                // Only a successful backup updates the stored last-backup time; a failure leaves
                // it unchanged.
                AppPreferences.setLastBackupTimeInMillis(DateUtil.now());

            } else {

                NotificationHelper.notifySimple(serviceContext,
                        512,
                        "main",
                        getString(com.beltezo.bookop.R.string.mymoney_common_res_id_446),
                        getString(com.beltezo.bookop.R.string.AutoBackupService_res_id_6),
                        contentIntent);
            }

            // A keep amount of zero or less skips cleanup. Otherwise finishAutoBackup is called
            // from the cleanup task's onPostExecute, so the service stops only after the
            // deletions.
            if (AppPreferences.getAutoBackupKeepAmount() > 0) {
                new DeleteAutoBackupFileTask().execute();
            } else {
                finishAutoBackup();
            }
        }
    }

    public class DeleteAutoBackupFileTask extends AsyncBackgroundTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            try {
                int autoBackupKeepAmount = AppPreferences.getAutoBackupKeepAmount();
                Map<String, List<ResourceItem>> result = BackupHelper.scanBackupFiles("AutoBackup");
                if (!result.isEmpty()) {
                    Set<Map.Entry<String, List<ResourceItem>>> entries = result.entrySet();
                    for (Map.Entry<String, List<ResourceItem>> entry : entries) {
                        List<ResourceItem> items = entry.getValue();
                        // Each group's list is trimmed from its end down to the keep amount. For
                        // example, with a keep amount of 3 and 5 items, indexes 4 and then 3 are
                        // deleted, leaving 0 to 2; the file is the one named by each item's
                        // thumbnail.
                        while (items.size() > autoBackupKeepAmount) {
                            int mFileLastIndex = items.size() - 1;
                            File backupFile = BackupHelper.getBackupFile(true, items.get(mFileLastIndex).thumbnail);
                            if (backupFile.exists()) {
                                backupFile.delete();
                            }
                            // The item is removed even when the file is missing or the delete
                            // fails, so the list shrinks on every pass and the loop ends.
                            items.remove(mFileLastIndex);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while scanning or deleting is logged and the task still returns, so
                // onPostExecute still stops the service.
                LogHelper.logCaught("", "bookop", "AutoBackupService", e);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            finishAutoBackup();
        }
    }
}
