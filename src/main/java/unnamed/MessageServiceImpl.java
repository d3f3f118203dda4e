/*
 * Stores, reads and removes book messages across two backends chosen by the message scope: scopes
 * 1 and 2 go to recordDao, obtained from ServiceManager, and scope 3 goes to messageStore, a
 * MessageDataSource built for this book; any other scope is logged or ignored. Reads merge both
 * backends and sort the result. After a successful write, notifyBookChanged posts an event to the
 * current book's group only when this service's book is the current one. sendBroadcastAction then
 * sends the caller's action as an in-app broadcast.
 */
package unnamed;

import com.beltezo.book.db.service.global.GlobalMessageService;

import android.content.Intent;
import android.text.TextUtils;

import com.beltezo.model.AccountBookVo;
import com.beltezo.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MessageServiceImpl implements MessageService {
    /**
     * The book this service is bound to; notifyBookChanged compares it with the current book
     * before posting any event.
     */
    public ServiceContext accountBook;
    public MessageStore messageStore;
    public GlobalMessageService recordDao;

    /**
     * messageStore is created per service for this book, while recordDao is fetched from the
     * ServiceManager instance.
     */
    public MessageServiceImpl(ServiceContext accountBook) {
        this.accountBook = accountBook;
        messageStore = new MessageDataSource(accountBook);
        recordDao = ServiceManager.getInstance().getMessageService();
    }

    @Override
    public List<Message> getAllMessages() {
        List<Message> messageList = new ArrayList<>();

        List<Message> globalMessages = messageStore.getAllMessages();
        if (globalMessages != null && !globalMessages.isEmpty()) {
            messageList.addAll(globalMessages);
        }

        // Messages owned by the current account are added only when an account id is set; a null
        // or empty id skips that query.
        final String currentBookId = AccountManager.getCurrentAccount();
        if (!TextUtils.isEmpty(currentBookId)) {
            messageList.addAll(recordDao.getMessagesByOwner(currentBookId));
        }

        messageList.addAll(recordDao.getAllMessages());
        if (!messageList.isEmpty()) {
            // Sorting uses Message's natural ordering, so results from the two backends interleave
            // in that order rather than by source.
            Collections.sort(messageList);
        }
        return messageList;
    }

    @Override
    public List<Message> getMessageList() {
        List<Message> messageList = new ArrayList<>();

        // Each query here asks only for page 0 or type 0, so the result can be smaller than
        // getAllMessages; getMessageCount counts this list.
        messageList.addAll(messageStore.getMessagesPage(0));

        final String url = AccountManager.getCurrentAccount();
        if (!TextUtils.isEmpty(url)) {
            messageList.addAll(recordDao.getMessagesByTarget(url, 0));
        }
        messageList.addAll(recordDao.getMessagesByType(0));
        if (!messageList.isEmpty()) {
            Collections.sort(messageList);
        }
        return messageList;
    }

    @Override
    public long insertMessage(Message message) {
        long msgId = 0L;
        // The scope picks the backend. An unknown scope is logged and returns 0, which
        // saveMessageWithTag treats as failure because it notifies only for ids above 0.
        int type = message.getScope();
        switch (type) {
            case 1:
            case 2:
                msgId = recordDao.insertMessage(message);
                break;
            case 3:
                msgId = messageStore.insertMessage(message);
                break;
            default:
                LogHelper.info("", "book", "MessageServiceImpl", "addMessage, invalid message group: " + type);
                break;
        }
        return msgId;
    }

    @Override
    public void saveMessages(List<Message> messages) {
        // Collects ids per backend, then issues at most one batch delete on each; unknown scopes
        // are skipped, and an empty list deletes nothing.
        List<Long> globalMessageIds = new ArrayList<>();
        List<Long> bookMessageIds = new ArrayList<>();
        for (Message message : messages) {
            int type = message.getScope();
            switch (type) {
                case 3:
                    globalMessageIds.add(message.getId());
                    break;
                case 1:
                case 2:
                    bookMessageIds.add(message.getId());
                    break;
                default:
                    break;
            }
        }
        if (CollectionUtils.isNotEmpty(globalMessageIds)) {
            messageStore.deleteMessages(globalMessageIds);
        }
        if (CollectionUtils.isNotEmpty(bookMessageIds)) {
            recordDao.deleteMessages(bookMessageIds);
        }
    }

    @Override
    public int getMessageCount() {
        // Builds the whole merged list just to count it, so a call costs as much as
        // getMessageList.
        return getMessageList().size();
    }

    @Override
    public boolean updateMessageStatus(Message message, String broadCastAction) {
        boolean result = false;
        int messageType = message.getScope();
        // The message is marked read before the backend call, so the caller's instance stays
        // marked even when the call returns false.
        message.setRead(1);
        switch (messageType) {
            case 1:
            case 2:
                result = recordDao.update(message);
                break;
            case 3:
                result = messageStore.deleteMessage(message);
                break;
        }

        // The event and broadcast go out only when the backend reports success; an unknown scope
        // leaves result false and sends nothing.
        if (result) {
            notifyBookChanged("updateMessage");
            sendBroadcastAction(broadCastAction);
        }
        return result;
    }

    @Override
    public boolean removeMessage(Message message, String broadCastAction) {
        boolean result = false;
        int msgType = message.getScope();
        switch (msgType) {
            case 1:
            case 2:
                result = recordDao.delete(message.getId());
                break;
            case 3:
                result = messageStore.updateMessage(message);
                break;
            default:
                LogHelper.info("", "book", "MessageServiceImpl", "deleteMessage, invalid message group: " + msgType);
                break;
        }

        // On success, a non-empty pic_local_path in the user-defined params names a local file or
        // directory that is removed along with the message.
        if (result) {
            if (message.getUserDefinedParams() != null) {
                JSONObject jsonObject = message.getUserDefinedParams();
                if (!TextUtils.isEmpty(jsonObject.optString("pic_local_path"))) {
                    deleteFileRecursively(new File(jsonObject.optString("pic_local_path")));
                }
            }

            notifyBookChanged("deleteMessage");
            sendBroadcastAction(broadCastAction);
        }
        return result;
    }

    @Override
    public boolean removeMessages(List<Message> messageList, String broadCastAction) {
        boolean result = false;
        // A null list means every message that getAllMessages returns.
        if (messageList == null) {
            messageList = getAllMessages();
        }

        try {
            // deleted is declared outside the loop, so the returned result is the outcome for the
            // last message only; an empty list returns false.
            boolean deleted = false;
            for (Message message : messageList) {
                int msgType = message.getScope();
                switch (msgType) {
                    case 1:
                    case 2:
                        deleted = recordDao.delete(message.getId());
                        break;
                    case 3:
                        deleted = messageStore.updateMessage(message);
                        break;
                    default:
                        LogHelper.info("", "book", "MessageServiceImpl", "deleteMessage, invalid message group: " + msgType);
                        break;
                }

                if (deleted && message.getUserDefinedParams() != null) {
                    JSONObject jsonObject = message.getUserDefinedParams();
                    if (!TextUtils.isEmpty(jsonObject.optString("pic_local_path"))) {
                        deleteFileRecursively(new File(jsonObject.optString("pic_local_path")));
                    }
                }
            }

            // Unlike removeMessage, the event and broadcast are sent whatever the per-message
            // outcomes were; an exception in the loop skips them and returns false.
            notifyBookChanged("deleteMessage");
            sendBroadcastAction(broadCastAction);
            result = deleted;
        } catch (Exception e) {
            Logger2.logException("", "book", "MessageServiceImpl", e);
        }
        return result;
    }

    @Override
    public boolean isMessageSent(Message message) {
        // Routes like updateMessageStatus, but it does not mark the message read and sends only
        // the book event, with no broadcast.
        boolean isSuccess = false;

        int msgType = message.getScope();
        switch (msgType) {
            case 1:
            case 2:
                isSuccess = recordDao.update(message);
                break;
            case 3:
                isSuccess = messageStore.deleteMessage(message);
                break;
        }

        if (isSuccess) {
            notifyBookChanged("updateMessage");
        }
        return isSuccess;
    }

    @Override
    public long saveMessageWithTag(Message message, String broadCastAction) {
        long id = insertMessage(message);
        if (id > 0) {
            // 新增消息成功
            notifyBookChanged("addMessage");
            // 附带 url 的消息另外发出 addForumMessage 通知
            JSONObject extraParams = message.getExtraParams();
            if (extraParams != null && extraParams.has("url")) {
                try {
                    // A url key holding an empty string counts as absent; a getString failure is
                    // logged and does not stop the broadcast below.
                    if (!TextUtils.isEmpty(extraParams.getString("url"))) {
                        notifyBookChanged("addForumMessage");
                    }
                } catch (Exception e) {
                    Logger2.logException("", "book", "MessageServiceImpl", e);
                }
            }
            sendBroadcastAction(broadCastAction);
        }
        return id;
    }

    @Override
    public Message getMessageById(long mid, int groupId) {
        Message message = null;
        // groupId picks the backend in the same way scope does elsewhere; any other value returns
        // null.
        switch (groupId) {
            case 1:
            case 2:
                message = recordDao.findMessageById(mid);
                break;
            case 3:
                message = messageStore.getMessage(mid);
                break;
            default:
                break;
        }

        return message;
    }

    @Override
    public Message getMessageByKey(long key, int groupId) {
        Message message = null;
        // Only scopes 1 and 2 support lookup by key; every other groupId returns null.
        switch (groupId) {
            case 1:
            case 2:
                message = recordDao.loadMessage(key);
                break;
        }

        return message;
    }

    public final void deleteFileRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                // Children are removed first because File.delete does not remove a non-empty
                // directory; the results of delete are not checked.
                for (File child : file.listFiles()) {
                    deleteFileRecursively(child);
                }
            }
            file.delete();
        }
    }

    public final void notifyBookChanged(String action) {
        AccountBookVo currentBookVo = AccountBookManager.getInstance().getCurrentBook();
        //判断事件发送的账本是否是当前账本
        boolean isMatched = accountBook.equals(currentBookVo);
        // When the objects differ, the books still match if their database paths are equal, for
        // example two contexts both pointing at dir/a.db. File.equals compares the path strings,
        // not the files on disk.
        if (!isMatched) {
            String currentFileFullPath = databaseFile(currentBookVo);
            File currentBookFile = new File(currentFileFullPath);
            String accountBookFileFullPath = databaseFile(accountBook);
            File accountBookFile = new File(accountBookFileFullPath);

            isMatched = currentBookFile.equals(accountBookFile);
        }
        if (isMatched) {
            EventBus.postToGroup(currentBookVo.getGroup(), action);
        }
    }

    /** The full path of a book's database file: its directory and database name. */
    public static String databaseFile(ServiceContext book) {
        SQLiteManager.OpenOptions options = book.getOpenOptions();
        // A directory d and a database name n give the path d/n.
        return new File(options.getPath(), SQLiteManager.getDatabaseName(options)).getPath();
    }

    public final void sendBroadcastAction(String broadCastAction) {
        Intent intent = new Intent(broadCastAction);
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(AppContextHolder.context.getPackageName());
        AppContextHolder.context.sendBroadcast(intent);
    }
}
