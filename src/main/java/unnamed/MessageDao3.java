/*
 * Declares storage operations for Message objects, with a tag argument on tagged saves, status
 * updates and removals.
 */
package unnamed;

import com.beltezo.model.Message;

import java.util.List;

public interface MessageDao3 {
    void saveMessages(List<Message> messages);

    long insertMessage(Message message);

    long saveMessageWithTag(Message message, String tag);

    /**
     * Default alias that forwards to saveMessageWithTag and returns its long result unchanged.
     */
    default long addMessage(Message message, String tag) {
        return saveMessageWithTag(message, tag);
    }

    List<Message> getMessageList();

    int getMessageCount();

    boolean updateMessageStatus(Message message, String tag);

    boolean removeMessage(Message message, String tag);

    boolean removeMessages(List<Message> messages, String tag);

    boolean isMessageSent(Message message);

    List<Message> getAllMessages();

    Message getMessageById(long id, int tag);

    Message getMessageByKey(long key, int tag);
}
