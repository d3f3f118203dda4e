package unnamed;

import com.beltezo.model.Message;

import java.util.List;

/**
 * Data access contract for Message objects, addressed by long ids.
 */
public interface MessageStore {

    List<Message> getAllMessages();

    List<Message> getMessagesPage(int pageSize);

    Message getMessage(long id);

    long insertMessage(Message message);

    boolean updateMessage(Message message);

    boolean deleteMessage(Message message);

    void deleteMessages(List<Long> ids);
}
