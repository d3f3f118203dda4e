/*
 * Shows a download's progress and result as one system notification, driven by listener callbacks
 * from a download task. onStart and onComplete pass DownloadInfo reports to enqueue. enqueue keeps
 * finished reports and the first report of each multiple-of-five percent, and appends them to
 * pendingEntries. execute2 is the consumer: it waits on that list and posts each entry through
 * showNotification, and once onComplete has set downloadComplete it thins the backlog, posts the
 * last entry and exits. onError posts an error notification directly, calls cancel and wakes the
 * waiting consumer so it rechecks cancelled.
 */
package com.beltezo.vendor.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.zenlanix.lib.base.R;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

import unnamed.BaseApplication;
import unnamed.PendingIntentFactory;
import unnamed.LogHelper;
import unnamed.FileNameUtil;

@SuppressLint("CustomSuperClassError")
public final class DownloadNotification extends DownloadTask2 implements DownloadTask2.TaskInfoListener {
    /**
     * Shared by all instances; initNotifier pre-increments it, so ids start at 1 and each instance
     * created in turn gets the next id.
     */
    public static int notificationIdCounter = 0;

    public int notificationId;
    public NotificationManagerCompat notificationManager;
    /**
     * Created once by getBuilder and then reused; later setter calls change this same builder, so
     * completion or error settings stay on it for any later build.
     */
    public NotificationCompat.Builder builder;
    public String ticker;
    public String title;
    public int smallIcon;
    public boolean indeterminate;
    public PendingIntent contentIntent;
    /**
     * Records which percent strings were already queued, so enqueue adds each in-progress percent
     * at most once.
     */
    public HashMap<String, String> shownPercents = new HashMap<String, String>(100);  // initial capacity could be 100, since maximum 100 different percents

    /**
     * Snapshot of one report: progress and completed are copied when it is queued, while info is
     * the live object, so later changes to info are still seen by the consumer.
     */
    public class NotificationEntry {
        public DownloadInfo info;
        public int progress;
        public boolean completed;

        public NotificationEntry(DownloadInfo _info, int _progress, boolean _completed) {
            info = _info;
            progress = _progress;
            completed = _completed;
        }
    }

    /**
     * Guards downloadComplete between onComplete on the download side and the consumer loop in
     * execute2.
     */
    public final Object queueLock = new Object();

    public volatile boolean downloadComplete = false;
    /**
     * Producer-consumer queue: enqueue appends while holding its monitor, and execute2 waits on it
     * while it is empty.
     */
    public final LinkedList<NotificationEntry> pendingEntries = new LinkedList<NotificationEntry>();

    /**
     * initNotifier runs first to assign the id; the texts, icon, indeterminate flag and tap intent
     * are then copied from the request.
     */
    public DownloadNotification(final DownloadRequest request) {
        super();

        initNotifier();

        ticker = request.getTickerText();
        title = request.getTitle();
        smallIcon = request.getIcon();
        indeterminate = request.isIndeterminate();
        contentIntent = request.getPendingIntent();
    }

    @Override
    public void onStart(DownloadInfo info) {
        enqueue(info);
    }

    @Override
    public void onComplete(DownloadInfo info) {
        LogHelper.logMessage("", "base", "DownloadNotification", "onComplete enter, info.isDownloadComplete = " + info.isDownloadComplete() + ", info.isDownloadSuccess = " + info.isDownloadSuccess()
                + ", info.curProgress = " + info.getCurProgress() + ", info.maxProgress = " + info.getMaxProgress());

        // The final entry is queued before the flag is raised, so when the consumer sees
        // downloadComplete the completed entry is already in the list.
        enqueue(info);

        synchronized (queueLock) {
            downloadComplete = true;
        }
    }

    @Override
    public void onError(final DownloadInfo info) {
        // Only the local copy falls back to 100 as the bar scale; info keeps its max of 0.
        int maxProgress = info.getMaxProgress();
        if (maxProgress == 0) {
            maxProgress = 100;
        }

        // maxProgress was read above, so the bar below still uses the old value even after info's
        // max is set to -1.
        if (info.isIndeterminate() && info.getMaxProgress() > 0) {
            info.setMaxProgress(-1);
        }

        // Uses the request's indeterminate flag rather than the one on info, and switches the
        // shared builder to dismissible.
        Notification notification = getBuilder()
                .setOngoing(false).setAutoCancel(true)
                .setLights(Color.YELLOW, 2000, 1000)
                .setProgress(maxProgress, info.getCurProgress(), indeterminate).build();

        // Falls back to a one-shot activity intent around an empty Intent so the notification has
        // a content intent.
        if (contentIntent == null) {
            contentIntent = PendingIntentFactory.createActivity(BaseApplication.application, 0, new Intent(), PendingIntent.FLAG_ONE_SHOT);
        }

        notification.contentIntent = contentIntent;

        try {
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "DownloadNotification", e);
        }

        // cancel runs while holding the queue monitor, and notifyAll wakes a consumer blocked in
        // wait so it rechecks cancelled.
        synchronized (pendingEntries) {
            cancel();
            pendingEntries.notifyAll();
        }
    }

    /**
     * Consumer loop: takes one entry at a time and posts it until cancelled or until the backlog
     * of a completed download is drained.
     */
    @Override
    public void execute2() {
        do {
            if (cancelled) {
                return;
            }

            NotificationEntry entry;

            synchronized (pendingEntries) {
                while (pendingEntries.isEmpty()) {
                    try {
                        pendingEntries.wait();
                    } catch (InterruptedException e) {
                        LogHelper.logCaught("", "base", "DownloadNotification", e);
                        // Restores the interrupt flag; the loop then checks cancelled and, if the
                        // list is still empty, waits again.
                        Thread.currentThread().interrupt();
                    }

                    if (cancelled) {
                        LogHelper.logMessage("", "base", "DownloadNotification", "Will stop thread, remaining notifications: " + pendingEntries.size());
                        return;
                    }
                }

                entry = pendingEntries.removeFirst();

                LogHelper.logMessage("", "base", "DownloadNotification", "Remaining notifications: " + pendingEntries.size());
            }

            // Posted outside the lock so enqueue is not blocked during the 600 ms pause in
            // showNotification.
            showNotification(entry);

            boolean isDownloadComplete;
            synchronized (queueLock) {
                isDownloadComplete = downloadComplete;
            }

            LogHelper.logMessage("", "base", "DownloadNotification", "isDownloadComplete: " + isDownloadComplete);

            if (isDownloadComplete) {
                // Thins the backlog to about five posts: when more than five are left, step is the
                // ceiling of remaining / 5. With 12 left, step is 3: it shows the 1st, skips
                // three, shows the 5th, skips three, shows the 9th, skips two and shows the 12th.
                int step = 1;
                int remainingNotifications = pendingEntries.size();

                if (remainingNotifications > 5) {
                    step = remainingNotifications / 5;
                    if (remainingNotifications % 5 != 0) {
                        step++;
                    }
                }

                LogHelper.logMessage("", "base", "DownloadNotification", "step: " + step);

                while (remainingNotifications > 0) {
                    LogHelper.logMessage("", "base", "DownloadNotification", "remainingNotifications: " + remainingNotifications);

                    entry = pendingEntries.removeFirst();
                    remainingNotifications--;

                    showNotification(entry);

                    for (int i = 0; i < step; i++) {
                        // Skipping stops while one entry remains, so the last queued entry,
                        // normally the completed one, is always shown.
                        if (remainingNotifications > 1) {
                            pendingEntries.removeFirst();
                            remainingNotifications--;
                        } else {
                            break;
                        }
                    }

                }

                // Leaves the loop after the drain; entries queued later are not processed.
                break;
            }

        } while (true);
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Only in-progress reports below max are filtered: each must map to a multiple-of-five percent
     * that was not queued before. Completed reports, and reports where cur is at least max (as
     * with max 0 or -1), always pass. For example, 37 of 200 gives "18" and is dropped, while 50
     * of 200 gives "25" and is queued once.
     */
    public final void enqueue(DownloadInfo info) {
        if (!info.isDownloadComplete() && info.getCurProgress() < info.getMaxProgress()) {
            String percentStr = percentOf(info.getCurProgress(), info.getMaxProgress());

            if (percentStr == null || shouldSkipPercent(percentStr)) {
                return;
            }

            if (shownPercents.containsKey(percentStr)) {
                return;
            }
            shownPercents.put(percentStr, percentStr);
        }

        NotificationEntry entry = new NotificationEntry(info, info.getCurProgress(), info.isDownloadComplete());

        synchronized (pendingEntries) {
            pendingEntries.add(entry);

            // The consumer only waits while the list is empty, so waking it when the first entry
            // arrives is enough.
            if (pendingEntries.size() == 1) {
                pendingEntries.notifyAll();
            }
        }
    }

    /**
     * Returns the percent rounded down, or null when maxProgress is not positive; 199 of 200 gives
     * "99".
     */
    public final String percentOf(final int curProgress, final int maxProgress) {
        String progressStr = null;

        if (maxProgress > 0) {
            int percent = curProgress * 100 / maxProgress;
            progressStr = Integer.toString(percent);
        }

        return progressStr;
    }

    /**
     * Lazily creates an ongoing, non-dismissible builder on channel "main" with the request's
     * title, ticker and icon.
     */
    public final NotificationCompat.Builder getBuilder() {
        if (builder == null) {
            builder = new NotificationCompat.Builder(BaseApplication.application, "main")
                    .setContentTitle(title)
                    .setTicker(ticker)
                    .setContentText(ticker)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(smallIcon)
                    .setAutoCancel(false)
                    .setOngoing(true);
        }

        return builder;
    }

    public final void initNotifier() {
        notificationManager = NotificationManagerCompat.from(BaseApplication.application);
        notificationId = ++notificationIdCounter;
    }

    public final void showNotification(NotificationEntry entry) {
        DownloadInfo info = entry.info;

        // The bar is drawn from entry.progress, the value captured at enqueue time, against info's
        // current max.
        Notification notification = getBuilder()
                .setProgress(info.getMaxProgress(), entry.progress, info.isIndeterminate()).build();

        // After the first draw an indeterminate info gets max -1, so with non-negative progress
        // later enqueue calls bypass the percent filter.
        if (info.isIndeterminate() && info.getMaxProgress() > 0) {
            info.setMaxProgress(-1);
        }

        if (entry.completed) {
            LogHelper.logMessage("", "base", "DownloadNotification", "Download completed"
                    + ", info.curProgress = " + info.getCurProgress() + ", info.maxProgress = " + info.getMaxProgress());

            // Turns the shared builder into a dismissible final notification with no bar and the
            // stock download-done icon.
            NotificationCompat.Builder completedBuilder = getBuilder().setOngoing(false).setAutoCancel(true).setProgress(0, 0, false);
            completedBuilder.setLights(Color.YELLOW, 2000, 1000);

            completedBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);

            if (info.isDownloadSuccess()) {
                completedBuilder.setContentText(title + BaseApplication.application.getString(R.string.DownloadNotification_res_id_0));
                notification = completedBuilder.build();

                String fileName = FileNameUtil.getExtension(info.getSaveFileName());
                LogHelper.logMessage("", "base", "DownloadNotification", "Extension file name is: " + fileName);

                // The extension is compared with its leading dot, ignoring case.
                if (fileName != null && fileName.equalsIgnoreCase(".apk")) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    File apkFile = new File(info.getSavePath());
                    Uri apkUri;

                    // From Android N on, a file URI can't be handed to another app, so a
                    // FileProvider content URI under the package name plus ".provider" is used,
                    // with read and write grants.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        apkUri = FileProvider.getUriForFile(BaseApplication.application, BaseApplication.application.getPackageName() + ".provider", apkFile);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        apkUri = Uri.fromFile(apkFile);
                    }

                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

                    notification.contentIntent = PendingIntentFactory.createActivity(BaseApplication.application, 0, intent, PendingIntent.FLAG_ONE_SHOT);

                    // When auto-open succeeds, the notification is cancelled; if starting the
                    // activity throws, autoOpen is cleared so the block below posts the completion
                    // notification.
                    if (info.isAutoOpen()) {
                        try {
                            BaseApplication.application.startActivity(intent);

                            notificationManager.cancel(notificationId);
                        } catch (Exception e) {
                            // Fall back to showing the completion notification
                            info.setAutoOpen(false);
                        }
                    }
                }
            } else {
                completedBuilder.setContentText(title + BaseApplication.application.getString(R.string.DownloadNotification_res_id_1));
                notification = completedBuilder.build();
            }

            // Posting depends only on autoOpen, so a non-APK or failed download with autoOpen set
            // posts nothing here.
            if (!info.isAutoOpen()) {
                try {
                    notificationManager.notify(notificationId, notification);
                } catch (Exception e) {
                    LogHelper.logCaught("", "base", "DownloadNotification", e);
                }
            }

            LogHelper.logMessage("", "base", "DownloadNotification", "Remaining notifications: " + pendingEntries.size());

            notifyFinished();
        } else {
            try {
                notificationManager.notify(notificationId, notification);
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "DownloadNotification", e);
            }

            try {
                // Pauses the consumer 600 ms after each progress post; this spaces out updates and
                // lets a backlog build up for the thinning in execute2.
                Thread.sleep(600);
            } catch (InterruptedException e) {
                LogHelper.logCaught("", "base", "DownloadNotification", e);
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Keeps only multiples of five: "15" passes and "16" is skipped; null is always skipped.
     */
    public final boolean shouldSkipPercent(String percent) {
        if (null == percent) {
            return true;
        }

        // Only show percent that can be divisible by 5
        if (Integer.parseInt(percent) % 5 != 0) {
            return true;
        }

        return false;
    }
}
