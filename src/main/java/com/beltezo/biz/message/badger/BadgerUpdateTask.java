/*
 * Refreshes the app icon badge in two steps: doWork reads the stored message list through the
 * message service, and onFinished hands it, with the notify flag, to BadgerManager. The messages
 * field is the only state passed from doWork to onFinished, so a missing service or a failed read
 * leaves it null and skips the badge update.
 */
package com.beltezo.biz.message.badger;

import android.content.Context;

import com.beltezo.base.task.SimpleAsyncTask;
import com.beltezo.model.Message;

import java.util.List;

import unnamed.BadgerManager;
import unnamed.BookServiceHolder;
import unnamed.LogHelper;
import unnamed.MessageDao3;

public class BadgerUpdateTask extends SimpleAsyncTask {
    public final Context context;
    public List<Message> messages;
    public boolean notify;

    public BadgerUpdateTask(Context context, boolean notify) {
        this.context = context;
        this.notify = notify;
    }

    @Override
    public void doWork() {
        MessageDao3 MessageDao3 = BookServiceHolder.getDefault().getMessageService();
        if (MessageDao3 == null) {
            return;
        }

        try {
            messages = MessageDao3.getMessageList();
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "BadgerUpdateTask", e);
        }
    }

    @Override
    public void onFinished() {
        super.onFinished();
        if (messages != null) {
            BadgerManager.getInstance().updateBadge(context, messages, notify);
        }
    }
}
