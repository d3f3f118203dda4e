/*
 * Declares message storage operations: load by id, query by target, owner or type, existence
 * checks, deletion singly, in bulk or by age, insert and update, plus a content check built on the
 * full listing.
 */
package com.beltezo.book.db.service.global;

import com.beltezo.model.Message;

import java.util.List;

public interface GlobalMessageService {
    Message loadMessage(long id);

    List<Message> getMessagesByTarget(String target, int flag);

    List<Message> getMessagesByOwner(String messageKey);

    List<Message> getMessagesByType(int type);

    List<Message> getAllMessages();

    boolean hasMessage(String messageInfo);

    Message findMessageById(long messageId);

    boolean delete(long messageId);

    void deleteExpiredMessages(int msgType, long time);

    void deleteMessages(List<Long> messageIds);

    long insertMessage(Message message);

    boolean update(Message message);

    /** Whether a message with exactly this content is stored (a repeated sync failure is stored once). */
    default boolean containsContent(String content) {
        // Loads every stored message on each call, so the cost grows with the table; null content
        // or an empty store returns false.
        for (Message message : getAllMessages()) {
            if (content != null && content.equals(message.getContent())) {
                return true;
            }
        }
        return false;
    }
}
