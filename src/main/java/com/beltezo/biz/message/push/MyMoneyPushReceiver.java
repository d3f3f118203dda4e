/*
 * Handles callbacks from the push library. A notification click parses the payload into a Message,
 * stores it locally when it is not yet known, and opens the message center, or the security login
 * screen first when a lock is set. Pass-through data is unpacked into cmd, msg and MessageID
 * extras and forwarded to PushService, which does the actual work. A registered token for this
 * client is saved and handed to PushSyncManager for server signing. The three non-empty callbacks
 * each wrap their work in an analytics session start and end.
 */
package com.beltezo.biz.message.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beltezo.biz.message.MessageCenterActivity;
import com.beltezo.biz.message.ServerMessageService;
import com.beltezo.biz.security.SecurityLoginActivity;
import com.beltezo.model.Message;
import com.beltezo.push.support.MyMoneyPushManager;
import com.beltezo.push.support.MyMoneySupportPushReceiver;
import com.beltezo.pushlibrary.MessageBundle;
import com.beltezo.pushlibrary.TokenBundle;

import org.json.JSONObject;

import unnamed.AppPreferences;
import unnamed.BookServiceHolder;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.FlurryHelper;
import unnamed.LogHelper;
import unnamed.MessageDao3;

public class MyMoneyPushReceiver extends MyMoneySupportPushReceiver {

    @Override
    public void onNotificationArrived(Context context, MessageBundle messageBundle) {

    }

    @Override
    public void onNotificationClick(Context context, MessageBundle messageBundle) {
        FlurryHelper.startSession(context);
        EventTracker6.logViewOncePerPeriod("消息服务");
        EventTracker6.logViewWithExtra("随手记_启动", "远程推送");

        if (messageBundle != null) {
            String msgData = messageBundle.getMsg();

            if (!TextUtils.isEmpty(msgData)) {
                // resolveMessage returns null on any parse or storage failure, and in that case
                // nothing is opened.
                Message message = resolveMessage(context, msgData);
                if (message != null) {
                    openMessageCenter(context, message, messageBundle);
                }
            }
        }

        FlurryHelper.endSession(context);
    }

    @Override
    public void onThroughData(Context context, MessageBundle messageBundle) {
        FlurryHelper.startSession(context);
        EventTracker6.logViewOncePerPeriod("消息服务");
        EventTracker6.logViewWithExtra("随手记_启动", "远程推送");

        if (messageBundle != null) {
            String msgData = messageBundle.getMsg();
            if (!TextUtils.isEmpty(msgData)) {
                LogHelper.logDebug("push", "getMsgData message: " + msgData);
                try {
                    // A payload that is not valid JSON throws into the empty catch, so the service
                    // is not started and no unread-count event is posted.
                    JSONObject jsonObject = new JSONObject(msgData);
                    String cmd = jsonObject.optString("cmd");
                    String msg = jsonObject.optString("msg");
                    String messageId = jsonObject.optString("MessageID");
                    LogHelper.logDebug("push", "Receive cmd: " + cmd);
                    LogHelper.logDebug("push", "Receive msg: " + msg);
                    LogHelper.logDebug("push", "Receive MessageID: " + messageId);
                    LogHelper.logDebug("push", "CMD_FETCH_MESSAGE is received...");
                    // The three fields are forwarded as strings; PushService runs a command only
                    // when cmd is non-empty and treats msg as a JSON config push when cmd is
                    // empty.
                    Intent serverMessage = new Intent(context, PushService.class);
                    serverMessage.putExtra("cmd", cmd);
                    serverMessage.putExtra("msg", msg);
                    serverMessage.putExtra("MessageID", messageId);
                    context.startService(serverMessage);

                    //通知未读消息数变化
                    EventBus.post("unreadNetworkMsgNumChanged");
                } catch (Exception e) {
                }
            }
        }

        FlurryHelper.endSession(context);
    }

    @Override
    public void onRegisterToken(Context context, TokenBundle tokenBundle) {
        FlurryHelper.startSession(context);
        EventTracker6.logViewOncePerPeriod("消息服务");

        if (tokenBundle != null) {
            String token = tokenBundle.getToken();
            String clientName = tokenBundle.getClientName();
            String myClientName = MyMoneyPushManager.getInstance().getClientName();
            // An empty token, or one reported for a different client name, is ignored; the session
            // is closed here because of the early return.
            if (TextUtils.isEmpty(token) || !TextUtils.equals(clientName, myClientName)) {
                FlurryHelper.endSession(context);
                return;
            }
            // The stored value is the client name followed by the token, for example client "a"
            // and token "b" give "ab"; PushSyncManager.syncIfNeeded reads this value back as the
            // token it signs.
            String key = myClientName + token;
            AppPreferences.setLastGetPushToolToken(key);
            PushSyncManager.getInstance().syncIfNeeded();
            LogHelper.logMessage("消息推送", "MyMoney", "push", "get token:" + token);
        }

        FlurryHelper.endSession(context);
    }

    public final void openMessageCenter(Context context, Message message, MessageBundle messageBundle) {
        if (message != null) {
            // 密码为空时关闭密码保护
            if (TextUtils.isEmpty(AppPreferences.getSecurityPassword()) && AppPreferences.isSecurityPasswordEnabled()) {
                AppPreferences.setSecurityPasswordEnabled(false);
            }
            Intent intent;

            // 设置了安全锁时先进入安全验证页
            if (AppPreferences.isSecurityPasswordEnabled() || AppPreferences.isSecurityLockPatternEnabled() || AppPreferences.isSecurityFigurePasswordEnabled()) {
                intent = new Intent(context, SecurityLoginActivity.class);
            } else {
                intent = new Intent(context, MessageCenterActivity.class);
            }
            // The handle result is set before the message is put into the intent, so the opened
            // screen receives it with that value.
            message.setHandleResult(1);
            intent.putExtra("extra_key_message", message);
            intent.putExtra("show_type", 10001);
            intent.putExtra("from_notify", true);
            // Each launch gets a distinct action string taken from the current time in
            // milliseconds.
            intent.setAction(System.currentTimeMillis() + "");
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Parses the push JSON with ServerMessageService and looks up a local copy by the numeric
     * server id with scope 1; only when none exists does it run handleIncomingMessage, save the
     * message with the widget tag and reread it by its new local id and scope. Any exception, such
     * as a non-numeric server id or a null message service, is logged and the method returns null,
     * since message is still null at every point where a throw can occur.
     */
    public final Message resolveMessage(Context context, String msgData) {
        Message message = null;
        try {
            MessageDao3 MessageDao3 = BookServiceHolder.getDefault().getMessageService();
            JSONObject jsonObject = new JSONObject(msgData);
            Message messageInfo = ServerMessageService.getInstance().parseMessage(jsonObject);
            LogHelper.logDebug("push", "New message: " + messageInfo.toString());
            long messageId = Long.parseLong(messageInfo.getServerMessageId());

            message = MessageDao3.getMessageByKey(messageId, 1);
            if (message == null) {
                ServerMessageService.handleIncomingMessage(context, messageInfo);
                long mMessageId = MessageDao3.saveMessageWithTag(messageInfo, "com.beltezo.ui.appwidget.action.MsgNumChanged");
                message = MessageDao3.getMessageById(mMessageId, messageInfo.getScope());
            }
        } catch (Exception e1) {
            LogHelper.logCaught("消息推送", "MyMoney", "push", e1);
        }

        return message;
    }
}
