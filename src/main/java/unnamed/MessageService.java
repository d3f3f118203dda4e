package unnamed;

import com.beltezo.model.Message;
import java.util.List;

/**
 * The book's messages (MessageServiceImpl).
 */
public interface MessageService {
    List<Message> getAllMessages();

    List<Message> getMessageList();

    long insertMessage(Message message);

    void saveMessages(List<Message> messages);

    int getMessageCount();

    boolean updateMessageStatus(Message message, String broadCastAction);

    boolean removeMessage(Message message, String broadCastAction);

    boolean removeMessages(List<Message> messageList, String broadCastAction);

    boolean isMessageSent(Message message);

    long saveMessageWithTag(Message message, String broadCastAction);

    Message getMessageById(long mid, int groupId);

    Message getMessageByKey(long key, int groupId);
}

