/*
 * Keeps one process-wide list of notification messages and summarises them per book. The lazily
 * created singleton guards the list with its own monitor, and messages are tied to a book by the
 * BookId entry of their extra params.
 */
package unnamed;

import com.beltezo.R;
import com.beltezo.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：记录并管理通知消息
 */

public class NotificationMessageManager {
    public final static Object lock = new Object();

    public List<Message> messages = new ArrayList<Message>();

    /**
     * Double-checked locking: the outer check skips the lock once created, and the volatile
     * instance field makes other threads see a fully built object.
     */
    public static NotificationMessageManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NotificationMessageManager();
                }
            }
        }
        return instance;
    }

    public static volatile NotificationMessageManager instance;

    public synchronized void addMessage(Message msg) {
        messages.add(msg);
    }

    /**
     * 移除所有该账本的通知消息
     */
    public synchronized void removeMessagesByBook(int bookId) {
        // Matches are collected and removed after the loop, since removing while iterating would
        // throw ConcurrentModificationException.
        List<Message> needRemoveMsgs = new ArrayList<Message>();
        for (Message msg : messages) {
            int tempBookId = msg.getExtraParams().optInt("BookId");
            if (tempBookId == bookId) {
                needRemoveMsgs.add(msg);
            }
        }
        messages.removeAll(needRemoveMsgs);
    }

    /**
     * 生成通知消息摘要
     */
    public synchronized String buildNotificationSummary(int bookId) {
        List<Message> bookMessages = new ArrayList<Message>();
        for (Message msg : messages) {
            int tempBookId = msg.getExtraParams().optInt("BookId");
            LogHelper.logDebug("NotificationMessageManager", "bookId" + tempBookId + "-params bookId:" + bookId);
            if (tempBookId == bookId) {
                bookMessages.add(msg);
            }
        }
        // No match returns null and one match returns its content unchanged; only two or more are
        // summed.
        if (bookMessages.size() <= 0) {
            return null;
        } else if (bookMessages.size() == 1) {
            return bookMessages.get(0).getContent();
        }
        int summarySize = 0;
        // A message starting with one of three fixed prefixes counts 1; any other adds the integer
        // between the res_id_263 and res_id_264 strings, so contents holding 3 and 2 plus one
        // prefixed message give 6, returned between the same two strings. Content without such an
        // integer makes substring or parseInt throw.
        for (Message msg : bookMessages) {
            if (msg.getContent().startsWith(BaseApplication.mContext.getString(R.string.NotificationMessageManager_res_id_2)) || msg.getContent().startsWith(BaseApplication.mContext.getString(R.string.NotificationMessageManager_res_id_3))
                    || msg.getContent().startsWith(BaseApplication.mContext.getString(R.string.NotificationMessageManager_res_id_4))) {
                summarySize++;
            } else {
                String msgContent = msg.getContent();
                int start = msgContent.indexOf(BaseApplication.mContext.getString(R.string.mymoney_common_res_id_263)) + BaseApplication.mContext.getString(R.string.mymoney_common_res_id_263).length();
                int end = msgContent.indexOf(BaseApplication.mContext.getString(R.string.mymoney_common_res_id_264));
                int end1 = Integer.parseInt(msgContent.substring(start, end));
                summarySize += end1;
            }
        }
        return BaseApplication.mContext.getString(R.string.mymoney_common_res_id_263) + summarySize + BaseApplication.mContext.getString(R.string.mymoney_common_res_id_264);
    }
}
