/*
 * Every method but deleteOldMessages forwards to a MessageDao. The DAO comes from DaoFactory for
 * the same open options given to the superclass. deleteOldMessages loads messages, filters them by
 * business type and age, deletes the matches one id at a time and posts at most one
 * "deleteMessage" event.
 */
package unnamed;

import com.beltezo.model.Message;

import java.util.List;

/**
 * 消息数据处理
 *
 */
public class MessageRepository extends BaseFundStore implements MessageService {
    public MessageDao messageDao;

    public MessageRepository(DbConfig.OpenOptions openOptions) {
        super(openOptions);
        messageDao = DaoFactory.getInstance(openOptions).getMessageDao();
    }

    @Override
    public List<Message> findMessages(String ddId, int state) {
        return messageDao.findMessages(ddId, state);
    }

    @Override
    public Message findMessageById(long msgId) {
        return messageDao.findMessageById(msgId);
    }

    @Override
    public List<Message> findMessagesByKey(String key) {
        return messageDao.findMessagesByKey(key);
    }

    @Override
    public List<Message> getAllMessages() {
        return messageDao.getAllMessages();
    }

    @Override
    public List<Message> findMessagesByStatus(int status) {
        return messageDao.findMessagesByStatus(status);
    }

    @Override
    public boolean hasMessage(String dateString) {
        return messageDao.hasMessage(dateString);
    }

    @Override
    public Message getMessage(long id) {
        return messageDao.getMessage(id);
    }

    @Override
    public boolean delete(long id) {
        return messageDao.delete(id);
    }

    @Override
    public void deleteOldMessages(int bizType, long timeLimit) {
        long now = System.currentTimeMillis();
        boolean needNotify = false;
        // Only the messages returned for a count of 10000 are checked; any message left out of
        // that result is not deleted here.
        List<Message> messageList = loadRecentMessages(10000);
        if (CollectionUtilsKt.isNotEmptyCollection(messageList)) {
            for (Message message : messageList) {
                // A timeLimit of zero or less deletes every message of bizType. Otherwise age must
                // exceed the limit: now 100000 and created 40000 give age 60000, deleted at limit
                // 50000 and kept at limit 60000.
                if (bizType == message.getBizType() && (timeLimit <= 0 || now - message.getCreatedTime() > timeLimit)) {
                    delete(message.getId());
                    needNotify = true;
                }
            }

            // One event for the whole batch, and none when nothing matched.
            if (needNotify) {
                EventBus.post("deleteMessage");
            }
        }
    }

    @Override
    public void deleteMessages(List<Long> ids) {
        messageDao.deleteMessages(ids);
    }

    public List<Message> loadRecentMessages(int count) {
        return messageDao.loadRecentMessages(count);
    }

    @Override
    public long insertMessage(Message message) {
        return messageDao.insertMessage(message);
    }

    @Override
    public boolean update(Message message) {
        return messageDao.update(message);
    }
}
