/*
 * Declares storage of Message records. hasMessage takes a String messageId, while getMessage,
 * findMessageById and delete take a long. Lists are available by keyword, status, type, or user
 * plus status.
 */
package com.beltezo.book.db.dao.global;

import com.beltezo.model.Message;

import java.util.List;

/**
 * 消息
 */
public interface GlobalMessageDao {
    boolean update(Message message);

    long insertMessage(Message msg);

    void deleteMessages(List<Long> messageIds);

    List<Message> getAllMessages();

    boolean hasMessage(String messageId);

    Message getMessage(long messageId);

    boolean delete(long messageId);

    Message findMessageById(long messageId);

    List<Message> getMessagesByKeyword(String keyword);

    List<Message> getMessagesByStatus(int status);

    List<Message> getMessagesByType(int type);

    List<Message> getMessagesByUser(String userId, int status);
}
