/*
 * Runs on a background thread and hands the first passed message, with a message-count-changed
 * action string, to the message service, returning its long result; an empty argument array
 * throws.
 */
package com.beltezo.biz.main.maintask;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.model.Message;

import unnamed.BookServiceHolder;

/**
 * 消息生产者
 */
public class MessageProducerTask extends AsyncBackgroundTask<Message, Integer, Long> {

    @Override
    public Long doInBackground(Message... messages) {
        return BookServiceHolder.getInstance().getMessageService().addMessage(messages[0], "com.beltezo.ui.appwidget.action.MsgNumChanged");
    }

}
