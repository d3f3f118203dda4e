/*
 * Message storage backed by the MessageDao2 that DaoManager2 returns for the service context. Most
 * calls forward straight to that DAO. The two list queries sort a non-empty result in place by
 * Message's natural ordering before returning it.
 */
package unnamed;

import com.beltezo.model.Message;

import java.util.Collections;
import java.util.List;

public class MessageDataSource extends DataManagerBridge implements MessageStore {

    public MessageDao2 messageDao;

    public MessageDataSource(ServiceContext serviceContext) {
        super(serviceContext);
        messageDao = DaoManager2.getInstance(serviceContext.getContext()).getMessageDao();
    }

    @Override
    public List<Message> getAllMessages() {
        // A null or empty list is returned as the DAO gave it; only non-empty lists are sorted.
        List<Message> messageList = messageDao.getAllMessages();
        if (messageList != null && !messageList.isEmpty()){
            Collections.sort(messageList);
        }
        return messageList;
    }

    @Override
    public List<Message> getMessagesPage(int type) {
        List<Message> messageList = messageDao.getMessagesByType(type);
        if (messageList != null && !messageList.isEmpty()){
            Collections.sort(messageList);
        }
        return messageList;
    }

    @Override
    public long insertMessage(Message message) {
        return messageDao.insertMessage(message);
    }

    @Override
    public boolean deleteMessage(Message message) {
        // Only the message's id is used for deletion; the other fields are ignored.
        return messageDao.delete(message.getId());
    }

    @Override
    public Message getMessage(long messageId) {
        return messageDao.getMessageById(messageId);
    }

    @Override
    public boolean updateMessage(Message message) {
        return messageDao.update(message);
    }

    @Override
    public void deleteMessages(List<Long> ids) {
        messageDao.deleteMessages(ids);
    }
}
