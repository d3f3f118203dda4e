/*
 * Declares message listing, counting and storage. Several writes carry a source string, and two
 * finders look up a message by a long id together with an int type.
 */
package com.beltezo.book.db.service.common;

import com.beltezo.model.Message;

import java.util.List;

public interface MessageService {
    List<Message> listMessages();

    long persistMessage(Message message);

    /**
     * Takes a list and returns nothing, unlike persistMessage and addMessage, which return a long
     * for one message.
     */
    void insertMessages(List<Message> messages);

    int countMessages();

    List<Message> listUnreadMessages();

    boolean removeMessage(Message message);

    boolean markMessagesRead(List<Message> messages, String source);

    boolean markMessageRead(Message message, String source);

    boolean updateMessageStatus(Message message, String source);

    long addMessage(Message message, String source);

    Message findMessage(long id, int type);

    Message findMessageByType(long id, int type);
}
