/*
 * Keeps the messages already shown in the notification bar and builds a per-book summary line from
 * them. Messages are added one at a time and removed by book id. getBookMessageSummary scans them,
 * adds up the counts for one book and returns a single text with the total. One lazily created
 * instance shares the list, and every method that touches it is synchronized on that instance.
 */
package com.beltezo.biz.message;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.R;
import com.beltezo.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知栏消息管理类<br/>
 *
 */
public class NotificationMessageManager {
    public static volatile NotificationMessageManager instance;
    public static final Object lock = new Object();
    public List<Message> messages = new ArrayList<Message>();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance.
     */
    public static NotificationMessageManager getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new NotificationMessageManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addMessage(Message message) {
        // Duplicates are not checked, so adding the same message twice counts it twice in the
        // summary.
        messages.add(message);
    }

    /**
     * 移除指定账本的消息记录
     */
    public synchronized void removeMessagesByBookId(int bookId) {
        // Matches are gathered first and removed afterwards, because removing inside a for-each
        // loop would throw ConcurrentModificationException.
        List<Message> removeList = new ArrayList<Message>();
        for (Message usedMsg : messages) {
            // optInt yields 0 when BookId is absent, so such messages match book id 0.
            if (usedMsg.getExtraParams().optInt("BookId") == bookId) {
                removeList.add(usedMsg);
            }
        }
        messages.removeAll(removeList);
    }

    public synchronized String getBookMessageSummary(int bookId) {
        List<Message> usedMsgs = new ArrayList<Message>();
        for (Message usedMsg : messages) {
            int usedMsgBookId = usedMsg.getExtraParams().optInt("BookId");
            TLog.debug("NotificationMessageManager", "bookId" + usedMsgBookId + "-params bookId:" + bookId);
            if (usedMsgBookId == bookId) {
                usedMsgs.add(usedMsg);
            }
        }
        if (usedMsgs.size() <= 0) {
            return null;
        }
        if (usedMsgs.size() == 1) {
            return usedMsgs.get(0).getContent();
        }

        // A content that starts with one of three resource prefixes counts as one. Any other
        // content must hold a number between the two marker strings, which is parsed and added.
        // Example: one prefixed message plus one carrying 4 between the markers gives 5, returned
        // wrapped in the markers. Content without the markers makes substring or parseInt throw,
        // and nothing here catches it.
        int newCount = 0;
        for (Message usedMsg : usedMsgs) {
            String content = usedMsg.getContent();
            if (content.startsWith(BaseApplication.context.getString(R.string.NotificationMessageManager_res_id_2)) ||
                    content.startsWith(BaseApplication.context.getString(R.string.NotificationMessageManager_res_id_3)) ||
                    content.startsWith(BaseApplication.context.getString(R.string.NotificationMessageManager_res_id_4))) {
                newCount++;
            } else {
                newCount += Integer.parseInt(
                        content.substring(
                                content.indexOf(
                                        BaseApplication.context.getString(R.string.mymoney_common_res_id_263)) +
                                        BaseApplication.context.getString(R.string.mymoney_common_res_id_263).length(),
                                content.indexOf(BaseApplication.context.getString(R.string.mymoney_common_res_id_264))));
            }
        }
        return BaseApplication.context.getString(R.string.mymoney_common_res_id_263) + newCount + BaseApplication.context.getString(R.string.mymoney_common_res_id_264);
    }
}
