package com.beltezo.biz.message;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beltezo.R;
import com.beltezo.base.task.SimpleAsyncTask;
import com.beltezo.base.ui.BaseService;
import com.beltezo.biz.main.receiver.NotificationDeletedReceiver;
import com.beltezo.biz.security.SecurityLoginActivity;
import com.beltezo.model.Message;

import java.util.List;

import org.json.JSONObject;

import unnamed.PendingIntentFactory;
import unnamed.LogHelper;
import unnamed.AppPreferences;
import unnamed.BookServiceHolder;
import unnamed.TextFormatter;
import unnamed.DateUtil;
import unnamed.CommonPreferences;
import unnamed.MessageDao3;
import unnamed.MessageNotificationManager;

/**
 * Shows at most one pinned message as a notification, then stops itself.
 */
public class StickNotificationService extends BaseService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        new FilterTopMessage().execute();
        // The service is not restarted if the system kills it.
        return START_NOT_STICKY;
    }

    /**
     * 过滤置顶消息
     * 从消息列表中所有附带 operation 为{"top":1} 的消息中取最新的一条; 同时还要是未过期和未读的消息
     */
    public class FilterTopMessage extends SimpleAsyncTask{
        public Message topMessage;

        @Override
        public void doWork() {
            // Reads the default book's messages. A read failure clears the saved top message id.
            MessageDao3 mDao = BookServiceHolder.getDefault().getMessageService();
            List<Message> messageList = null;
            try {
                messageList = mDao.getAllMessages();
            } catch (Exception e) {
                LogHelper.logCaughtI("", "MyMoney", "StickNotificationService", e);
            }
            if (messageList == null) {
                // 如果未获取到消息, 清空置顶消息ID
                saveTopMessageId(null);
                return;
            }

            Message mContent = null;
            for(Message msg : messageList){
                if(null == msg){
                    continue;
                }

                // A candidate must be pinned, not read, and not past ExpiredTime.
                if(msg.isTop() && msg.getRead() != 1){
                    if(System.currentTimeMillis() < msg.getExpiredTime()){
                        if(mContent == null){
                            mContent = msg;
                            continue;
                        }else{
                            long preTime =  mContent.getCreatedTime();
                            long curTime = msg.getCreatedTime();
                            // Keeps the newest by created time. On a tie, the later message in the
                            // list wins.
                            if(preTime <= curTime){
                                mContent = msg;
                            }
                        }
                    }
                }
            }

            // Saved even when null, which clears the stored top id.
            saveTopMessageId(mContent);
            topMessage = mContent;
        }

        @Override
        public void onFinished() {
            if(topMessage != null){
                String messageId = topMessage.getServerMessageId();
                if(TextUtils.isEmpty(messageId) || !TextUtils.isDigitsOnly(messageId)){
                    return;
                }

                // 将messageId转成int作为通知ID
                int notifyId = Integer.parseInt(messageId);
                String smallIcon = topMessage.getIconName();
                String title = topMessage.getTitle();
                String content = topMessage.getContent();
                String traceTitle = topMessage.getSenderName();
                JSONObject operation = topMessage.getOperation();
                // can_clean defaults to true when there is no operation or the key is missing.
                boolean canClean = operation == null ? true : operation.optBoolean("can_clean", true);
                if(TextUtils.isEmpty(title)){
                    title = getString(R.string.StickNotificationService_res_id_0);
                }
                if(TextUtils.isEmpty(content)){
                    content = getString(R.string.mymoney_common_res_id_267);
                }

                // The delete intent carries both the server id and the notification id for the
                // receiver.
                PendingIntent pi = PendingIntentFactory.createBroadcast(StickNotificationService.this, 0,
                        new Intent(StickNotificationService.this, NotificationDeletedReceiver.class)
                                .setAction("com.beltezo.action.NOTIFICATION_DELETED_ACTION")
                                .putExtra("messageId", topMessage.getServerMessageId())
                                .putExtra("notifyId", notifyId),
                        PendingIntent.FLAG_CANCEL_CURRENT);

                MessageNotificationManager.getInstance().buildAndShowNotification(StickNotificationService.this,
                        // 保证相同消息通知更新, 不同消息弹出新通知但保证互不覆盖
                        notifyId,
                        TextFormatter.formatText(traceTitle),
                        title,
                        smallIcon,
                        content,
                        createMessagePendingIntent(StickNotificationService.this, topMessage),
                        pi,
                        canClean,
                        null,
                        true);
            }

            stopSelf();
        }

        /**
         * Side effect: turns off the password lock flag when no password is stored. Opens the
         * login screen when any lock is still on, otherwise the message center.
         */
        public final PendingIntent createMessagePendingIntent(Context ctx, Message message) {
            // 没有设置密码但是开启锁屏密码时，关闭锁屏密码
            if (TextUtils.isEmpty(AppPreferences.getSecurityPassword())
                    && AppPreferences.isSecurityPasswordEnabled()) {
                AppPreferences.setSecurityPasswordEnabled(false);
            }
            // 是否需要开启锁屏功能
            Intent msgIntent = null;
            if (!AppPreferences.isSecurityPasswordEnabled()
                    && !AppPreferences.isSecurityLockPatternEnabled()
                    && !AppPreferences.isSecurityFigurePasswordEnabled()) {
                msgIntent = new Intent(ctx, MessageCenterActivity.class);
            } else {
                msgIntent = new Intent(ctx, SecurityLoginActivity.class);
            }
            // Marked before it is put into the intent, so the opened screen receives the flag.
            message.setIsNotifcationBar(1);

            msgIntent.putExtra("extra_key_message", message);
            msgIntent.putExtra("show_type", message.getIconName());
            msgIntent.putExtra("from_notify", true);
            // 不同消息需保证Intent不同，否则相同消息无法弹出多条通知栏
            msgIntent.setAction(DateUtil.now() + "");
            msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

            // Request code and flags are both 0. The intents differ only by the action set above.
            return PendingIntentFactory.createActivity(ctx, 0, msgIntent, 0);
        }

        public final void saveTopMessageId(Message message){
            if(message == null){
                CommonPreferences.setNeedTopMessage("");
                return;
            }
            // Stores the local database id, not the server message id.
            CommonPreferences.setNeedTopMessage(String.valueOf(message.getId()));
        }
    }
}
