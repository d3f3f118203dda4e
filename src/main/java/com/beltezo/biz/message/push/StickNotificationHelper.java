/*
 * Clears the pinned ("top") flag of a stored message, off the main thread. cancelStickNotification
 * passes the id to a LinkedAsyncTask. The task looks the message up by key, first with 1 and then
 * with 2. It changes the message only when its server message id equals the given id and it is
 * currently on top, then saves it with the widget message-count action.
 */
package com.beltezo.biz.message.push;

import com.beltezo.model.Message;
import com.ixterio.worker.LinkedAsyncTask;

import unnamed.BookServiceHolder;
import unnamed.MessageService;

public class StickNotificationHelper {
    public static final StickNotificationHelper instance = new StickNotificationHelper();

    public static StickNotificationHelper getInstance() {
        return instance;
    }

    public void cancelStickNotification(long messageId) {
        new CancelStickNotificationTask().execute(messageId);
    }

    public class CancelStickNotificationTask extends LinkedAsyncTask<Long, Void, Void> {

        @Override
        public Void doInBackground(Long... params) {
            // A missing argument or an id of 0 ends the task without touching storage.
            if (params == null || params.length == 0 || params[0] == 0) {
                return null;
            }

            long messageId = params[0];
            MessageService dao = BookServiceHolder.getDefault().getMessageService();
            Message message = dao.getMessageByKey(messageId, 1);
            if (message == null) {
                message = dao.getMessageByKey(messageId, 2);
            }
            if (message == null) {
                return null;
            }

            String sMessageId = String.valueOf(messageId);
            // The id is compared as a string against getServerMessageId. A message that is not on
            // top is left unchanged and no update is written.
            if (sMessageId.equals(message.getServerMessageId()) && message.isTop()) {
                message.setTop(false);
                dao.updateMessageStatus(message, "com.beltezo.ui.appwidget.action.MsgNumChanged");
            }
            return null;
        }
    }
}
