/*
 * Resolves a tapped push message against the local message store and then routes it. In the
 * background, a message not yet stored is handled by ServerMessageService and saved. The stored
 * copy is returned, carrying the notification-bar flag of the incoming one. On the main thread the
 * message goes to the security login screen when any app lock is enabled, otherwise to
 * MessageHandleHelper. Either way it is then marked read.
 */
package com.beltezo.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.biz.message.ServerMessageService;
import com.beltezo.biz.security.SecurityLoginActivity;
import com.beltezo.model.Message;

import unnamed.AppPreferences;
import unnamed.BookServiceHolder;
import unnamed.DateUtil;
import unnamed.MessageDao3;
import unnamed.NotificationMessageManager;

public class HandleHWMessageTask extends AsyncBackgroundTask<Message, Void, Message> {
    public Activity activity;

    public HandleHWMessageTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Message doInBackground(Message... messages) {
        // Only the first message is used; null or empty input yields null, so onPostExecute does
        // nothing.
        if (messages == null || messages.length == 0) {
            return null;
        }

        Message message = messages[0];
        MessageDao3 messageService = BookServiceHolder.getDefault().getMessageService();
        // 获取到一个消息
        if (message != null) {
            // Messages are looked up by server id together with scope, so the same server id in
            // another scope counts as a different message.
            long serverMessageId = Long.parseLong(message.getServerMessageId());
            int scope = message.getScope();

            Message messageInDb = messageService.getMessageByKey(serverMessageId, scope);
            // 从推送状态栏点击进来的消息
            int isNoticifationBar = message.getIsNotifcationBar();
            // Only new messages are handled and inserted; the saved row is read back by its new id
            // to get the stored form.
            if (messageInDb == null) {
                ServerMessageService.handleIncomingMessage(activity, message);

                // insert to db
                messageInDb = messageService.getMessageById(
                        messageService.saveMessageWithTag(message, "com.beltezo.ui.appwidget.action.MsgNumChanged"), scope);
            }
            // The flag is copied from the incoming message because the stored copy may not carry
            // it.
            messageInDb.setIsNotifcationBar(isNoticifationBar);
            return messageInDb;
        }

        return null;
    }

    /**
     * 需要解锁 则打开密码解锁界面
     */
    public final void openSecurityLogin(Context context, Message message, boolean fromNotify) {
        Intent it = new Intent(context, SecurityLoginActivity.class);
        it.putExtra("extra_key_message", message);
        it.putExtra("from_notify", fromNotify);
        // A time-based action makes each intent distinct from earlier ones sent to the same
        // activity.
        it.setAction(DateUtil.now() + "");
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(it);
        // Finishes the activity passed to the constructor, not the context argument.
        activity.finish();
    }

    public final boolean needLogin() {
        // A password switch left on with an empty password is turned off first, so it alone can't
        // force a login screen. Figure and pattern locks are still checked afterwards.
        String pwd = AppPreferences.getSecurityPassword();
        // 是否已经打开密码开关，但是密码还为空
        if (TextUtils.isEmpty(pwd) && AppPreferences.isSecurityPasswordEnabled()) {
            AppPreferences.setSecurityPasswordEnabled(false);
        }

        // 判断是否打开了需要密码才可进入的选项(密码、手势、图案)
        return AppPreferences.isSecurityPasswordEnabled() || AppPreferences.isSecurityLockPatternEnabled() || AppPreferences.isSecurityFigurePasswordEnabled();
    }

    @Override
    public void onPostExecute(final Message message) {
        if (message == null) {
            return;
        }

        // With a lock active the message is carried to the login screen unhandled; otherwise it is
        // handled here.
        if (needLogin()) {
            openSecurityLogin(activity, message, true);
        } else {
            // For messages of type 20, status-bar notifications for the book id in the extra
            // params are removed before handling.
            if(message.getType() == 20){
                // 移除该账本对应的状态栏通知
                NotificationMessageManager.getInstance().removeMessagesByBook(
                        message.getExtraParams().optInt("BookId"));
            }
            MessageHandleHelper.handleMessageClick(activity, message);
        }

        // Runs on both branches, so the message is saved as read even when it waits behind the
        // login screen.
        message.setRead(1);
        BookServiceHolder.getDefault().getMessageService().updateMessageStatus(message, "com.beltezo.ui.appwidget.action.MsgNumChanged");
    }
}
