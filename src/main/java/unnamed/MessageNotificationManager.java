/*
 * Shows and cancels system notifications for incoming messages. showMessageNotification turns a
 * Message into a title, text, book id and delete intent. showNotification adds the night-time mute
 * decision. buildAndShowNotification then builds and posts the notification and posts the
 * unread-count event.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.beltezo.R;
import com.beltezo.biz.main.receiver.NotificationDeletedReceiver;
import com.beltezo.model.Message;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageNotificationManager {
    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    public static final MessageNotificationManager INSTANCE = new MessageNotificationManager();
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MessageNotificationManager getInstance() {
        return INSTANCE;
    }

    public void cancelNotification(final Context context, final int id) {
        // Does nothing when the context or the notification service is missing. The id must match
        // the one given to notify, which for message notifications is the book id.
        if (context == null) {
            return;
        }

        NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyMgr == null) {
            return;
        }

        notifyMgr.cancel(id);
    }

    public void showMessageNotification(final Context context, Message newestMsg, String text, PendingIntent contentIntent,
                                        boolean reshowWhenVisible, Bitmap bigImage) {
        if (newestMsg == null) {
            return;
        }

        // The message's icon name serves as the title, with a string resource as the fallback when
        // it is empty.
        String title = newestMsg.getIconName();
        if (TextUtils.isEmpty(title)) {
            title = BaseApplication.application.getString(R.string.mymoney_common_res_id_254);
        }

        JSONObject extraJson = newestMsg.getExtraParams();
        // The BookId extra doubles as the notification id, so a newer message of the same book
        // replaces the earlier notification; a missing key gives 0.
        final int notificationId = extraJson.optInt("BookId");

        // A non-empty summary for that book replaces the message's own content as the notification
        // text.
        String notifyContent = NotificationMessageManager.getInstance().buildNotificationSummary(notificationId);
        String message = newestMsg.getContent();
        if (!TextUtils.isEmpty(notifyContent)) {
            message = notifyContent;
        }

        // The formatted sender name ends up as the channel id passed to
        // NotificationCompat.Builder.
        final String tagName = TextFormatter.format(newestMsg.getSenderName());
        final String setText = text;
        final String setTitle = title;
        final String setMessage = message;
        final PendingIntent setContentIntent = contentIntent;
        final boolean finalReshowWhenVisible = reshowWhenVisible;
        final Bitmap setBitmapImage = bigImage;

        // 删除消息的事件
        Intent intent = new Intent(context, NotificationDeletedReceiver.class);
        intent.setAction("com.beltezo.action.NOTIFICATION_DELETED_ACTION")
                .putExtra("messageId", newestMsg.getServerMessageId()).putExtra("notifyId", notificationId);
        // The book id as request code with FLAG_CANCEL_CURRENT cancels only the earlier delete
        // intent of the same book, so each book's extras come from its newest message.
        PendingIntent pendingIntent = PendingIntentFactory.createBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        showNotification(context, notificationId, tagName, setText, setTitle, setMessage, setContentIntent,
                pendingIntent, finalReshowWhenVisible, setBitmapImage);
    }

    public void showNotification(final Context context, final int notifyId, final String channelId, final CharSequence ticker,
                                  final CharSequence title, final CharSequence message, final PendingIntent pendingIntent,
                                  final PendingIntent deletePendingIntent, final boolean colorFul, final Bitmap bitmap) {
        // Muting needs both the preference to be enabled and NotificationHelper to count the
        // current time as night.
        boolean muteMessageNotify = AppPreferences.isMessageMuteEnabled() && NotificationHelper.isNightTime();

        buildAndShowNotification(context, notifyId, channelId, ticker, title, message, pendingIntent, deletePendingIntent, colorFul, bitmap, muteMessageNotify);
    }
    // 通知栏展示通知消息的逻辑入口
    public void buildAndShowNotification(Context context, int notifyId, String channelId, CharSequence ticker, CharSequence title, CharSequence message, PendingIntent pendingIntent, PendingIntent deletePendingIntent, boolean colorFul, Bitmap bitmap, boolean notificationMuteEnabled) {
        // When the title or message is empty, nothing is shown and no unread event is posted.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(title)) {
            return;
        }

        // 有提示文字时以标题作为滚动提示
        if (ticker == null) {
            // Only whether the caller's ticker is null matters; its own text is never shown.
            ticker = "";
        } else {
            ticker = title;
        }

        long curTime = System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        int imgResId = NotificationHelper.getNotifyIconRes();
        builder.setTicker(ticker)
                .setWhen(curTime)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(imgResId)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(message);
        // 使用默认小图标时设置图标颜色
        if (NotificationHelper.isDefaultIcon(imgResId)) {
            builder.setColor(BaseApplication.application.getResources().getColor(com.zenlanix.lib.base.R.color.notify_icon_color_for_21));
        }

        // 显示在展开模式下的通知消息
        if (bitmap != null) {
            // setBuilder attaches the style to the builder, so build() below uses the big picture
            // in expanded view. The large icon is decoded from the same resource as the small
            // icon.
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), NotificationHelper.getNotifyIconRes());
            bigPictureStyle.bigPicture(bitmap)
                    .bigLargeIcon(largeIcon)
                    .setBigContentTitle(title)
                    .setSummaryText(message)
                    .setBuilder(builder);
        }

        if (deletePendingIntent != null) {
            builder.setDeleteIntent(deletePendingIntent);
        }

        if (notificationMuteEnabled) {
            builder.setSound(null);
            builder.setVibrate(null);
        } else {
            // When muted, sound and vibration are both set to null instead of using the defaults.
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
        }

        // After build(), flags are assigned rather than OR-ed, which replaces any flags the
        // builder set and leaves auto-cancel as the base for the additions below.
        Notification notification = builder.build();
        // 通知是否持久显示
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // 不可清除
        if (!colorFul) {
            // With colorFul false, the notification survives clear-all.
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }
        // 灯光
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // The LED blinks yellow, 2 s on and 1 s off.
        notification.ledARGB = Color.YELLOW;
        notification.ledOnMS = 2000;
        notification.ledOffMS = 1000;
        // 显示通知
        NotificationManager notifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A failed notify is only logged; the heads-up item and the unread event below still go
        // ahead.
        try {
            notifyMgr.notify(notifyId, notification);
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "MessageNotificationManager", e);
        }

        // HUD提示
        HeadsUpManager.HeadsUpItem headsUpItem = new HeadsUpManager.HeadsUpItem();
        // The icon resource is stored as the priority, and the HH:mm time comes from the same
        // timestamp passed to setWhen.
        headsUpItem.setPriority(NotificationHelper.getNotifyIconRes());
        headsUpItem.setTitle(title);
        headsUpItem.setText(message);
        headsUpItem.setSubText(new SimpleDateFormat("HH:mm").format(new Date(curTime)));
        headsUpItem.setId(notifyId);
        headsUpItem.setNotification(notification);

        // Posted on every path that gets past the empty-text check, including a failed notify.
        EventBus.post("unreadNetworkMsgNumChanged");
    }
}
