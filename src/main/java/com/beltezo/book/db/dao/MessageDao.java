/*
 * Declares message storage with listing, typed listing, single read, insert, update and single or
 * bulk delete.
 */
package com.beltezo.book.db.dao;

import com.beltezo.model.Message;

import java.util.List;

/**
 * Dao接口
 */
public interface MessageDao {
   
   public List<Message> getAllMessages();

   public List<Message> getMessagesByType(int messageType);

   public boolean delete(long messageId);

   /**
    * Bulk delete takes boxed Long ids and returns void, unlike the boolean single delete.
    */
   public void deleteMessages(List<Long> messageIds);

   public Message getMessage(long messageId);
   
   public long insertMessage(Message message);
   
   public boolean update(Message message);
}
