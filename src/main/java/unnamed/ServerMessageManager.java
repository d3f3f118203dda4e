/*
 * Fetches server messages and turns them into system notifications. The fetch methods ask
 * ServerMessageService for messages and log any exception, returning false or null.
 * sendNotification picks the message and drops those with a server id or extra key when push
 * notices are off. It then either broadcasts a lock-screen request or builds the launch intent and
 * works out a notification id. Finally it shows a single or a grouped notification and reports a
 * read status through markMessageStatus.
 */
package unnamed;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.beltezo.R;
import com.beltezo.biz.main.receiver.NotificationDeletedReceiver;
import com.beltezo.biz.message.MessageCenterActivity;
import com.beltezo.biz.message.ServerMessageService;
import com.beltezo.biz.security.SecurityLoginActivity;
import com.beltezo.helper.MessageHandleHelper;
import com.beltezo.model.Message;

import java.util.List;

import org.json.JSONObject;

public class ServerMessageManager {
    public static final ServerMessageManager INSTANCE = new ServerMessageManager();

    public static ServerMessageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Uses a fixed limit of 4; hasNewMessageWithLimit makes the same call with the caller's limit.
     * A null holder, a count of 0 or any exception gives false.
     */
    public boolean hasNewMessage(Context context) {
        LogHelper.logDebug("ServerMessageManager", "fetchMessage");
        try {
            MessageHolder messageHolderFetchAllMessages = ServerMessageService.getInstance().fetchAllMessages(context, "com.beltezo.ui.appwidget.action.MsgNumChanged", CommonUtil.getChannelName(), 4);
            return messageHolderFetchAllMessages != null && messageHolderFetchAllMessages.getCount() > 0;
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "ServerMessageManager", e);
            return false;
        }
    }

    public boolean hasNewMessageWithLimit(Context context, int i) {
        LogHelper.logDebug("ServerMessageManager", "fetchMessage");
        try {
            MessageHolder messageHolderFetchAllMessages = ServerMessageService.getInstance().fetchAllMessages(context, "com.beltezo.ui.appwidget.action.MsgNumChanged", CommonUtil.getChannelName(), i);
            return messageHolderFetchAllMessages != null && messageHolderFetchAllMessages.getCount() > 0;
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "ServerMessageManager", e);
            return false;
        }
    }

    public Message getMessageById(Context context, String str) {
        LogHelper.logDebug("ServerMessageManager", "messageId:" + str);
        // The read report goes out before the fetch, so it is sent even when the fetch returns
        // nothing or throws.
        markMessageRead(str);
        try {
            MessageHolder messageHolderFetchMessageByPush = ServerMessageService.getInstance().fetchMessageByPush(context, str, "com.beltezo.ui.appwidget.action.MsgNumChanged", CommonUtil.getChannelName());
            if (messageHolderFetchMessageByPush == null || messageHolderFetchMessageByPush.getCount() <= 0) {
                return null;
            }
            return messageHolderFetchMessageByPush.getMessage();
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "ServerMessageManager", e);
            return null;
        }
    }

    public boolean notifyMessageById(Context context, int i) {
        try {
            // Shown with show type 10003, for which markMessageStatus reports nothing.
            Message messageFetchFeedbackReply = ServerMessageService.getInstance().fetchFeedbackReply(i, "com.beltezo.ui.appwidget.action.MsgNumChanged");
            if (messageFetchFeedbackReply != null) {
                sendNotification(context, messageFetchFeedbackReply, 10003, null);
                return true;
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "ServerMessageManager", e);
        }
        return false;
    }

    /**
     * A null title is not special.
     */
    public final boolean isSpecialMessageType(String str) {
        // Matches titles that begin with either of two string resources.
        return str != null && (str.startsWith(BaseApplication.application.getString(R.string.ServerMessageManager_res_id_5)) || str.startsWith(BaseApplication.application.getString(R.string.ServerMessageManager_res_id_6)));
    }

    public final boolean shouldShowOnLockScreen(Context context, Message message) {
        // True only while the keyguard restricts input and the message url carries a non-empty
        // fd_lock_screen_type query parameter.
        if (message == null || !((KeyguardManager) context.getSystemService("keyguard")).inKeyguardRestrictedInputMode()) {
            return false;
        }
        String url = message.getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String queryParam = MessageHandleHelper.getQueryParam(url, "fd_lock_screen_type");
        return !TextUtils.isEmpty(queryParam);
    }

    public boolean notifyMessage(Context context, Message message) {
        if (message == null) {
            return false;
        }
        // The pending notify id is reset to -1 before showing; notifyMessageWithIcon does the same
        // and only adds the bitmap.
        PushPreferenceStore.setNeedNotifyMsgId(-1L);
        sendNotification(context, message, 10001, null);
        return true;
    }

    public boolean notifyMessageWithIcon(Context context, Message message, Bitmap bitmap) {
        if (message == null) {
            return false;
        }
        PushPreferenceStore.setNeedNotifyMsgId(-1L);
        sendNotification(context, message, 10001, bitmap);
        return true;
    }

    public final void sendNotification(Context context, Message message, int i, Bitmap bitmap) {
        Message message2;
        List<Message> messageList = BookServiceHolder.getDefault().getMessageService().getMessageList();
        // A null message falls back to the first stored message; with an empty list and a null
        // message nothing is shown.
        if (messageList.size() > 0) {
            message2 = message == null ? messageList.get(0) : message;
        } else {
            message2 = message;
        }
        if (message2 == null) {
            return;
        }
        // When push notices are turned off, messages with a server id or extra key are dropped;
        // messages with neither still show.
        if (!AppPreferences.isNeedNotifyForPush() && (!TextUtils.isEmpty(message2.getServerMessageId()) || !TextUtils.isEmpty(message2.getExtraKey()))) {
            return;
        }
        String content = message2.getContent();
        String title = message2.getTitle();
        // Message carries no subtitle (parseMessage reads none), so the default subtitle text is shown.
        String subtitle = null;
        String string = BaseApplication.application.getString(R.string.ServerMessageManager_res_id_0);
        JSONObject extraJson = message2.getExtraParams();
        // can_clean defaults to true when extras are missing or lack the key.
        boolean canClean = extraJson != null ? extraJson.optBoolean("can_clean", true) : true;
        if (!TextUtils.isEmpty(title)) {
            string = title;
        } else {
            BaseApplication.application.getString(R.string.ServerMessageManager_res_id_1);
        }
        String str = TextUtils.isEmpty(subtitle) ? BaseApplication.application.getString(R.string.mymoney_common_res_id_267) : subtitle;
        // The lock-screen path only broadcasts the message to this app's own package; no
        // notification is built and no read status is reported.
        if (shouldShowOnLockScreen(context, message2)) {
            Intent intent = new Intent("com.beltezo.action.KEYGUARD_MESSAGE_WAKE_LOCK");
            intent.setPackage(BaseApplication.application.getPackageName());
            intent.putExtra("message", message2);
            context.sendBroadcast(intent);
        } else {
            // A password lock that is switched on while the stored password is empty gets switched
            // off, so it no longer sends the tap to the login screen.
            if (TextUtils.isEmpty(AppPreferences.getSecurityPassword()) && AppPreferences.isSecurityPasswordEnabled()) {
                AppPreferences.setSecurityPasswordEnabled(false);
            }
            // Any enabled lock (password, pattern or figure) routes the tap through
            // SecurityLoginActivity; otherwise it opens MessageCenterActivity directly.
            Intent intent2 = AppPreferences.isSecurityPasswordEnabled() || AppPreferences.isSecurityLockPatternEnabled() || AppPreferences.isSecurityFigurePasswordEnabled() ? new Intent(context, SecurityLoginActivity.class) : new Intent(context, MessageCenterActivity.class);
            message2.setHandleResult(1);
            intent2.putExtra("extra_key_message", message2);
            intent2.putExtra("show_type", i);
            intent2.putExtra("from_notify", true);
            // A time-based action makes each intent differ under Intent.filterEquals, so the
            // PendingIntent built below with request code 0 is not matched to an earlier one.
            intent2.setAction("" + DateUtil.now());
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            PendingIntent pendingIntentCreateActivity = PendingIntentFactory.createActivity(context, 0, intent2, 0);
            // Notification id: 120 for type 120, the book id for book messages, else the message id; 14 if parsing fails
            int notifyId = 14;
            try {
                // Examples: type 120 gives 120. Type 20 with a non-special title gives the extras'
                // BookId, or 0 if that key is absent. Other types parse the server id, so "42"
                // gives 42, while "abc", a null id or null extras leave 14.
                notifyId = message2.getType() == 120 ? 120 : message2.getType() == 20 ? isSpecialMessageType(message2.getTitle()) ? Integer.parseInt(message2.getServerMessageId()) : message2.getExtraParams().optInt("BookId") : Integer.parseInt(message2.getServerMessageId());
            } catch (Exception e) {
            }
            // Other messages get their own notification and a delete intent carrying messageId and
            // notifyId. FLAG_CANCEL_CURRENT replaces any earlier delete intent for the same
            // notifyId. Type-20 messages with a non-special title are queued in
            // NotificationMessageManager and shown through showMessageNotification.
            if (message2.getType() != 20 || isSpecialMessageType(message2.getTitle())) {
                PendingIntent pendingIntentCreateBackgroundBroadcast = PendingIntentFactory.createBackgroundBroadcast(context, notifyId, new Intent(context, NotificationDeletedReceiver.class).setAction("com.beltezo.action.NOTIFICATION_DELETED_ACTION").putExtra("messageId", message2.getServerMessageId()).putExtra("notifyId", notifyId), PendingIntent.FLAG_CANCEL_CURRENT);
                MessageNotificationManager.getInstance().showNotification(context, notifyId, TextFormatter.formatSenderName(message2.getSenderName()), string, content, str, pendingIntentCreateActivity, pendingIntentCreateBackgroundBroadcast, canClean, bitmap);
            } else {
                NotificationMessageManager.getInstance().addMessage(message2);
                MessageNotificationManager.getInstance().showMessageNotification(context, message2, string, pendingIntentCreateActivity, canClean, bitmap);
            }
            if (ServerMessageService.isNewsMessage(message2)) {
                // News messages record the notification id they were shown under.
                PushPreferenceStore.setDayNewsLastSendNotificationId(notifyId);
            }
            markMessageStatus(i, message2);
        }
    }

    public final void markMessageStatus(int i, Message message) {
        // 10002 reports status 5 and 10001 reports 4; any other show type, such as 10003, reports
        // nothing.
        if (i == 10002) {
            MessageHandleHelper.notifyClickServerMessageRead(message.getServerMessageId(), String.valueOf(5));
        } else if (i == 10001) {
            MessageHandleHelper.notifyClickServerMessageRead(message.getServerMessageId(), String.valueOf(4));
        }
    }

    public final void markMessageRead(String str) {
        // Empty or null ids are ignored; otherwise status 7 is reported.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        MessageHandleHelper.notifyClickServerMessageRead(str, String.valueOf(7));
    }
}
