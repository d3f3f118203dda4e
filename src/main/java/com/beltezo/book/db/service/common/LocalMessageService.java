/*
 * Declares local storage of Message objects: saving returns a long, reads go by id, and updates
 * and deletes take the Message itself or a list of ids.
 */
package com.beltezo.book.db.service.common;

import com.beltezo.model.Message;

import java.util.List;

public interface LocalMessageService {
    List<Message> listMessagesByType(int type);

    boolean updateMessage(Message message);

    long saveMessage(Message message);

    Message getMessage(long id);

    List<Message> listAllMessages();

    boolean deleteMessage(Message message);

    void deleteMessages(List<Long> ids);
}
