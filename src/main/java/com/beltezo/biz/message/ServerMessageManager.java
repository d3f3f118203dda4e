/*
 * Fetches pushed messages from the server, turns them into notifications, records their status and
 * wakes the lock screen for lock-screen messages. Each fetch method first requires a current
 * account book, then calls ServerMessageService and turns any exception into a logged false or
 * null. showNotification is the central path: it chooses the message, applies the link setting and
 * builds the tap intent. It then picks a notification id and sends book messages of type 20 to the
 * per-book summary notification and all others to a plain one. Finally it saves the id and records
 * the show status by type.
 */
package com.beltezo.biz.message;

import unnamed.AccountBookManager;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.R;
import com.beltezo.biz.main.receiver.NotificationDeletedReceiver;
import com.beltezo.biz.security.SecurityLoginActivity;
import com.beltezo.book.db.service.common.ServiceFactory;
import com.beltezo.data.preference.MymoneyPreferences;
import com.beltezo.data.preference.PushPreferences;
import com.beltezo.helper.MessageHandleHelper;
import com.beltezo.helper.PendingIntentCompat;
import com.beltezo.model.Message;
import com.beltezo.utils.DateUtils;
import com.beltezo.utils.MyMoneyCommonUtil;
import com.beltezo.utils.NotificationChannelUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 服务器推送消息管理类<br/>
 * 从服务器获取一条最新的消息，并进行通知栏消息处理
 */
public class ServerMessageManager {
    public static final ServerMessageManager INSTANCE = new ServerMessageManager();

    public static ServerMessageManager getInstance() {
        return INSTANCE;
    }

    /**
     * 从服务器获取消息，判断是否存在消息
     */
    public boolean hasMessage(Context context) {
        TLog.debug("ServerMessageManager", "fetchMessage");
        try {
            AccountBookManager appPathManager = AccountBookManager.getInstance();
            if (appPathManager.getCurrentAccountBook() == null) {
                return false;
            }
            // Passes 4 as the message count; a returned count above zero means true.
            FetchMessageVo fetchMessageVo = ServerMessageService.getInstance().fetchMessages(context, "com.beltezo.ui.appwidget.action.MsgNumChanged", MyMoneyCommonUtil.getCurrentUser(), 4);
            if (fetchMessageVo != null && fetchMessageVo.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            TLog.error("", "MyMoney", "ServerMessageManager", e);
        }
        return false;
    }

    /**
     * 消息体判空
     * 
     * @param context 上下文
     * @param loopCount 查询的消息个数
     * @return 是否存在消息体
     */
    public boolean hasMessage(Context context, int loopCount) {
        TLog.debug("ServerMessageManager", "fetchMessage");
        try {
            AccountBookManager appPathManager = AccountBookManager.getInstance();
            if (appPathManager.getCurrentAccountBook() == null) {
                return false;
            }
            // Behaves like the one-argument overload except that the caller chooses the count.
            FetchMessageVo fetchMessageVo = ServerMessageService.getInstance().fetchMessages(context, "com.beltezo.ui.appwidget.action.MsgNumChanged", MyMoneyCommonUtil.getCurrentUser(), loopCount);
            if (fetchMessageVo != null && fetchMessageVo.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            TLog.error("", "MyMoney", "ServerMessageManager", e);
        }
        return false;
    }

    /**
     * 根据消息 id 从服务器获取消息
     *
     * @param context   上下文
     * @param messageId 消息id
     * @return 获取到的消息，没有时返回 null
     */
    public Message fetchMessageById(Context context, String messageId) {
        TLog.debug("ServerMessageManager", "messageId:" + messageId);
        // The request status is written before the account-book check, so it is recorded even when
        // no book is open and null is returned.
        recordRequestStatus(messageId);
        try {
            AccountBookManager appPathManager = AccountBookManager.getInstance();
            if (appPathManager.getCurrentAccountBook() == null) {
                return null;
            }
            FetchMessageVo fetchMessageVo = ServerMessageService.getInstance().fetchMessage(context, messageId, "com.beltezo.ui.appwidget.action.MsgNumChanged", MyMoneyCommonUtil.getCurrentUser());
            if (fetchMessageVo != null && fetchMessageVo.getCount() > 0) {
                return fetchMessageVo.getMessage();
            }
        } catch (Exception e) {
            TLog.error("", "MyMoney", "ServerMessageManager", e);
        }
        return null;
    }

    public boolean fetchAndShow(Context context, int type) {
        try {
            AccountBookManager appPathManager = AccountBookManager.getInstance();
            if (appPathManager.getCurrentAccountBook() == null) {
                return false;
            }
            Message message = ServerMessageService.getInstance().fetchLatestMessage(type, "com.beltezo.ui.appwidget.action.MsgNumChanged");
            if (message != null) {
                // Type 10003 has no branch in recordShowStatus, so no status is written for
                // messages shown here.
                showNotification(context, message, 10003, null);
                return true;
            }
        } catch (Exception e) {
            TLog.error("", "MyMoney", "ServerMessageManager", e);
        }
        return false;
    }

    /**
     * 判断标题是否以指定关键字开头
     *
     * @param title 标题
     */
    public final boolean isSpecialTitle(String title) {
        // “标题”匹配到关键字时，不使用消息汇总
        return title != null && (title.startsWith(BaseApplication.context.getString(R.string.ServerMessageManager_res_id_5))
                || title.startsWith(BaseApplication.context.getString(R.string.ServerMessageManager_res_id_6)));
    }

    /**
     * 判断是否为锁屏界面消息
     */
    public final boolean isLockScreenMessage(Context context, Message message) {
        if (message == null) {
            return false;
        }
        // 锁屏界面消息
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Returns true only while the keyguard restricts input and the body carries a non-empty
        // fd_lock_screen_type parameter; the parameter's value is not examined.
        boolean isKeyguardRestricted = km.inKeyguardRestrictedInputMode();
        if (!isKeyguardRestricted) {
            return false;
        }
        String body = message.getBody();
        if (!TextUtils.isEmpty(body)) {
            String lockScreenTypeStr = MessageHandleHelper.getParam(body, "fd_lock_screen_type");
            if (!TextUtils.isEmpty(lockScreenTypeStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示消息在通知栏展示，并配置特定跳转地址<br/>
     */
    public boolean showMessage(Context context, Message message) {
        if (message != null) {
            // The push mark is reset to -1 before showing. Type 10001 makes recordShowStatus write
            // status 4.
            PushPreferences.setPushMark(-1L);
            showNotification(context, message, 10001, null);
            return true;
        }
        return false;
    }

    public boolean showMessageWithBitmap(Context context, Message message, Bitmap bitmap) {
        if (message != null) {
            PushPreferences.setPushMark(-1L);
            showNotification(context, message, 10001, bitmap);
            return true;
        }
        return false;
    }

    /**
     * 显示消息在通知栏上
     *
     * @param message 消息
     * @param type    消息展示的类型
     */
    public final void showNotification(Context context, Message message, int type, Bitmap bitmap) {
        // The stored message list is loaded on every call, though it only matters when no message
        // is passed in.
        List<Message> logList = ServiceFactory.getInstance().getMessageService().listMessages();
        // 未传入消息时使用列表中的第一条
        if (logList.size() > 0) {
            if (message == null) {
                message = logList.get(0);
            }
        }
        if (message == null) {
            return;
        }

        // 未开启链接消息，但消息体配置了linkUrl或schemeUrl时，不做展示处理。
        if (!MymoneyPreferences.isLinkMessageEnabled()
                && (!(TextUtils.isEmpty(message.getLinkUrl()) && TextUtils.isEmpty(message.getSchemeUrl())))) {
            // Returning here skips both the notification and the status record at the end.
            return;
        }

        // add notification
        final String contentText = message.getSummary();
        String appName = message.getTitle();
        String appNameInResource = BaseApplication.context.getString(R.string.ServerMessageManager_res_id_0);

        // 设置是否自动清理
        boolean canAutoCancel = true;
        JSONObject messageOptionsObject = message.getOptions();
        if (messageOptionsObject != null) {
            // can_clean defaults to true when missing. False makes postNotification mark the
            // notification as not clearable.
            canAutoCancel = messageOptionsObject.optBoolean("can_clean", true);
        }

        PendingIntent contentIntent;
        PendingIntent deletePendingIntent;
        if (TextUtils.isEmpty(appName)) {
            BaseApplication.context.getString(R.string.ServerMessageManager_res_id_1);
            // An empty title falls back to the app name from resources.
            appName = appNameInResource;
        }

        String content = message.getContent();
        content = TextUtils.isEmpty(content) ? BaseApplication.context.getString(R.string.mymoney_common_res_id_267) : content;

        // This path only broadcasts the message to this package and returns. No notification is
        // posted, no id is saved and no show status is recorded.
        if (isLockScreenMessage(context, message)) {
            // 唤醒锁屏界面
            Intent i = new Intent("com.beltezo.action.KEYGUARD_MESSAGE_WAKE_LOCK");
            i.setPackage(BaseApplication.context.getPackageName());
            i.putExtra("message", message);
            context.sendBroadcast(i);
            return;
        }

        // 当没有设置手势密码时，不展示手势界面
        if (TextUtils.isEmpty(MymoneyPreferences.getGesturePassword()) && MymoneyPreferences.isGestureLockEnabled()) {
            // This turns the gesture lock setting off for good, so the check below no longer
            // routes the user to the security login because of it.
            MymoneyPreferences.setGestureLockEnabled(false);
        }

        // 通知栏上的展示逻辑,
        Intent intent;
        if (MymoneyPreferences.isGestureLockEnabled() || MymoneyPreferences.isFingerprintLockEnabled() || MymoneyPreferences.isPasswordLockEnabled()) {
            // 开启了安全锁时先进入安全登录界面
            intent = new Intent(context, SecurityLoginActivity.class);
        } else {
            // 跳转到消息中心
            intent = new Intent(context, MessageCenterActivity.class);
        }
        // Status 1 is set on the message object before it is put into the intent, so the opened
        // screen receives it with that status.
        message.setStatus(1);
        intent.putExtra("extra_key_message", message);
        intent.putExtra("show_type", type);
        intent.putExtra("from_notify", true);
        // Intent equality compares actions and ignores extras. An action that changes with
        // DateUtils.now() keeps this request-code-0 PendingIntent from matching an earlier one and
        // reusing its stale extras.
        intent.setAction("" + DateUtils.now());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // 创建 contentIntent
        contentIntent = PendingIntentCompat.getActivity(context, 0, intent, 0);

        int notificationId;
        try {
            // 类型为 120 的消息固定使用 120 作为通知 id
            notificationId = (message.getType() == 120) ? 120 : Integer.parseInt(message.getMessageId());
        } catch (Exception e) {
            // Any parse failure, such as a non-numeric or null message id, falls back to 14.
            // Example: id "8721" gives 8721 and id "abc" gives 14.
            notificationId = 14;
        }

        // 账本消息汇总展示，通知 id 使用账本 id
        if (message.getType() == 20 && !isSpecialTitle(message.getTitle())) {
            int bookId = message.getExtra().optInt("BookId");
            // The message is added before showing so that getBookMessageSummary includes it in the
            // book total.
            NotificationMessageManager.getInstance().addMessage(message);
            PushMessageNotification.getInstance().showMessage(context, message, appName, contentIntent, canAutoCancel, bitmap);
            // The book id, which PushMessageNotification posted under, replaces the computed id
            // for the saving step below.
            notificationId = bookId;
        } else {
            Intent deleteIntent = new Intent(context, NotificationDeletedReceiver.class);
            deleteIntent.setAction("com.beltezo.action.NOTIFICATION_DELETED_ACTION");
            deleteIntent.putExtra("messageId", message.getMessageId());
            deleteIntent.putExtra("notifyId", notificationId);
            // Delete intents use the notification id as request code with FLAG_CANCEL_CURRENT, so
            // each notification keeps its own live extras.
            deletePendingIntent = PendingIntentCompat.obtainBroadcast(context, notificationId, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // Here the summary becomes the title. An empty summary makes postNotification skip
            // posting, yet the status below is still recorded.
            PushMessageNotification.getInstance().showNotification(context, notificationId, NotificationChannelUtil.getChannelId(message.getChannelType()), appName,
                    contentText, content, contentIntent, deletePendingIntent, canAutoCancel, bitmap);
        }

        // 记录通知 id
        if (ServerMessageService.shouldSaveNotifyId(message)) {
            PushPreferences.setNotifyId(notificationId);
        }
        // 更新消息状态
        recordShowStatus(type, message);
    }

    /**
     * 记录通知状态
     *
     * @param type    展示类型
     * @param message 消息
     */
    public final void recordShowStatus(int type, Message message) {
        // 10002 maps to status 5 and 10001 to status 4; any other type, such as 10003, writes
        // nothing.
        if (type == 10002) {
            MessageHandleHelper.updateMessageStatus(message.getMessageId(), String.valueOf(5));
        } else if (type == 10001) {
            MessageHandleHelper.updateMessageStatus(message.getMessageId(), String.valueOf(4));
        }
    }

    /**
     * 记录请求消息状态
     *
     * @param messageId 消息id
     */
    public final void recordRequestStatus(String messageId) {
        // 记录当前通知消息状态
        if (!TextUtils.isEmpty(messageId)) {
            // Null or empty ids are skipped; all others are marked with status 7.
            MessageHandleHelper.updateMessageStatus(messageId, String.valueOf(7));
        }
    }
}
