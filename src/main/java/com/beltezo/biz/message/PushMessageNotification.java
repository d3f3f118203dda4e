/*
 * Builds and posts status-bar notifications for pushed messages. showMessage turns a book message
 * into a notification whose id is the book id, taking its text from the book summary in
 * NotificationMessageManager. It passes the result to showNotification, which adds the mute
 * decision from preferences. postNotification then assembles the notification with
 * NotificationCompat, sets its flags and LED timing, posts it and sends an unread-count change
 * event. cancelNotification removes a posted notification by id.
 */
package com.beltezo.biz.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.R;
import com.beltezo.biz.main.receiver.NotificationDeletedReceiver;
import com.beltezo.data.preference.MymoneyPreferences;
import com.beltezo.helper.PendingIntentCompat;
import com.beltezo.model.Message;
import com.beltezo.utils.NotificationBarUtil;
import com.beltezo.utils.NotificationChannelUtil;
import com.beltezo.vendor.push.manager.HeadsUpManager;
import com.ixterio.event.NotificationCenter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PushMessageNotification {

    public static final PushMessageNotification instance = new PushMessageNotification();

    public Handler handler;

    public PushMessageNotification() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static PushMessageNotification getInstance() {
        return instance;
    }

    /**
     * Does nothing when the context or the notification service is missing.
     */
    public void cancelNotification(Context context, int notificationId) {
        if (context == null) {
            return;
        }
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyManager == null) {
            return;
        }
        notifyManager.cancel(notificationId);
    }

    public void showMessage(Context ctx, Message message, String appName, PendingIntent contentIntent, boolean canClean, Bitmap bitmap) {
        if (message == null) {
            return;
        }
        String contentText = message.getSummary();
        // An empty summary falls back to a default resource string, and the result becomes the
        // notification title.
        contentText = TextUtils.isEmpty(contentText) ?
                BaseApplication.context.getString(R.string.mymoney_common_res_id_254) : contentText;

        String summary = message.getContent();
        int bookId = message.getExtra().optInt("BookId");
        // The book summary replaces the message content when it is non-empty, so several messages
        // of one book show one combined count. With one stored message it is that message's own
        // content; it is null when none is stored.
        String bookMessageSummary = NotificationMessageManager.getInstance().getBookMessageSummary(bookId);
        summary = TextUtils.isEmpty(bookMessageSummary) ? summary : bookMessageSummary;

        Intent intent = new Intent(ctx, NotificationDeletedReceiver.class);
        intent.setAction("com.beltezo.action.NOTIFICATION_DELETED_ACTION");
        intent.putExtra("messageId", message.getMessageId());
        // notifyId is the book id, the same id the notification is posted under below.
        intent.putExtra("notifyId", bookId);
        // The book id as request code with FLAG_CANCEL_CURRENT cancels only the earlier delete
        // PendingIntent of the same book, since extras are not part of intent equality. Each
        // book's latest extras stay live.
        PendingIntent deletePendingIntent = PendingIntentCompat.getBroadcast(ctx, bookId
                , intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // appName goes in as ticker text, contentText as the title and summary as the body.
        // Because the book id is the notification id, each new message of a book replaces that
        // book's earlier notification.
        showNotification(ctx, bookId, NotificationChannelUtil.getChannelId(message.getChannelType()), appName, contentText
                , summary, contentIntent, deletePendingIntent, canClean, bitmap);
    }

    public void showNotification(Context context, int notificationId, String channelId
            , CharSequence tickerText, CharSequence title, CharSequence content
            , PendingIntent contentIntent, PendingIntent deletePendingIntent
            , boolean setAutoCancel, Bitmap bitmap) {
        // Sound and vibration are dropped only when the user has muted notifications and
        // NotificationBarUtil.shouldMute() also returns true.
        boolean silent = MymoneyPreferences.isNotificationMuted() && NotificationBarUtil.shouldMute();
        postNotification(context, notificationId, channelId, tickerText, title, content
                , contentIntent, deletePendingIntent, setAutoCancel, bitmap, silent);
    }

    public void postNotification(Context context, int notificationId, String channelId
            , CharSequence tickerText, CharSequence title, CharSequence content
            , PendingIntent contentIntent, PendingIntent deletePendingIntent
            , boolean setAutoCancel, Bitmap bitmap, boolean silent) {
        // Nothing is posted and no event is sent when the title or the content is empty.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(title)) {
            // The ticker shows the title whenever any ticker text is passed in, and an empty
            // string when it is null.
            final CharSequence textToDisplay = tickerText == null ? "" : title;
            final long postNotifyTime = System.currentTimeMillis();

            final NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context, channelId);
            int smallIcon = NotificationBarUtil.getSmallIcon();
            notifyBuilder.setTicker(textToDisplay)
                    .setWhen(postNotifyTime)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSmallIcon(smallIcon)
                    .setContentIntent(contentIntent)
                    .setContentTitle(title)
                    .setContentText(content);
            // The accent colour is set only for icons that NotificationBarUtil reports as needing
            // one.
            if (NotificationBarUtil.needsIconColor(smallIcon)) {
                notifyBuilder.setColor(BaseApplication.context.getResources().getColor(com.zenlanix.lib.base.R.color.notify_icon_color_for_21));
            }

            if (bitmap != null) {
                // setBuilder attaches this expanded picture style to notifyBuilder, so the style
                // applies to the notification built below.
                NotificationCompat.BigPictureStyle subBigPictureStyle = new NotificationCompat.BigPictureStyle();
                subBigPictureStyle.bigPicture(bitmap)
                        .bigLargeIcon(BitmapFactory.decodeResource(context.getResources(), NotificationBarUtil.getSmallIcon()))
                        .setBigContentTitle(title)
                        .setSummaryText(content)
                        .setBuilder(notifyBuilder);
            }

            if (deletePendingIntent != null) {
                notifyBuilder.setDeleteIntent(deletePendingIntent);
            }

            if (silent) {
                //静音
                notifyBuilder.setSound(null);
                notifyBuilder.setVibrate(null);
            } else {
                //声音
                notifyBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            }

            // Assigning flags after build() replaces whatever flags the builder set.
            // FLAG_AUTO_CANCEL is set in both cases. When setAutoCancel is false, FLAG_NO_CLEAR is
            // added, so clear-all does not remove the notification but a tap still dismisses it.
            Notification notify = notifyBuilder.build();
            // 设置点击清除标志
            notify.flags = Notification.FLAG_AUTO_CANCEL;
            // 不允许清除时设置不可清除标志
            if (!setAutoCancel) {
                notify.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
            }


            // 设置闪烁频率和次数
            final int flashMilliSeconds = 2000;
            final int pauseMilliSeconds = 1000;
            final int notifyLightArgb = 0xffffff00;
            // Using |= keeps the cancel flags set above while adding the light flag. Each LED
            // cycle stays on for 2000 ms and off for 1000 ms.
            notify.flags |= Notification.FLAG_SHOW_LIGHTS;
            notify.ledARGB = notifyLightArgb;
            notify.ledOnMS = flashMilliSeconds;
            notify.ledOffMS = pauseMilliSeconds;

            NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A failure in notify() is logged and swallowed, so the heads-up data and the unread
            // event below are still produced.
            try {
                notifyManager.notify(notificationId, notify);
            } catch (Exception e) {
                TLog.error("", "MyMoney", "MessageNotificationManager", e);
            }

            // Heads up
            HeadsUpManager.HeadsUp headsUp = new HeadsUpManager.HeadsUp();
            headsUp.setIcon(NotificationBarUtil.getSmallIcon());
            headsUp.setTitle(title);
            headsUp.setContent(content);
            // The time is the post time as 24-hour HH:mm in the default locale, for example 14:05.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            headsUp.setTime(dateFormat.format(new Date(postNotifyTime)));
            // The code is the notification id, which ties the heads-up entry to the posted
            // notification.
            headsUp.setCode(notificationId);
            headsUp.setNotification(notify);

            // 发送通知数改变广播
            NotificationCenter.post("unreadNetworkMsgNumChanged");

        }
    }
}
