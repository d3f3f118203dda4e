/*
 * Wraps the global message DAO, mostly as one-to-one delegation under different method names. The
 * one method with its own logic is deleteExpiredMessages. It reads a capped batch through
 * getLatestMessages, deletes qualifying rows one at a time through delete, and posts a single
 * deleteMessage notification when anything was removed.
 */
package com.beltezo.book.db.service.global.impl;

import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.global.GlobalDaoFactory;
import com.beltezo.book.db.dao.global.GlobalMessageDao;
import com.beltezo.book.db.service.global.GlobalMessageService;
import com.beltezo.model.Message;
import com.ixterio.android.extensions.collection.CollectionUtils;
import com.ixterio.event.NotificationCenter;

import java.util.List;

public class GlobalMessageServiceImpl extends GlobalBaseServiceImpl implements GlobalMessageService {
    public GlobalMessageDao messageDao;

    public GlobalMessageServiceImpl(SQLiteManager.OpenOptions dbParams) {
        super(dbParams);
        this.messageDao = GlobalDaoFactory.getInstance(dbParams).getMessageDao();
    }

    @Override
    public Message loadMessage(long id) {
        return this.messageDao.getMessage(id);
    }

    @Override
    public List<Message> getMessagesByTarget(String target, int flag) {
        // Target lookups delegate to the DAO's per-user query, with the flag passed unchanged.
        return this.messageDao.getMessagesByUser(target, flag);
    }

    @Override
    public List<Message> getMessagesByOwner(String messageKey) {
        return this.messageDao.getMessagesByKeyword(messageKey);
    }

    @Override
    public List<Message> getMessagesByType(int type) {
        return this.messageDao.getMessagesByType(type);
    }

    @Override
    public List<Message> getAllMessages() {
        return this.messageDao.getAllMessages();
    }

    @Override
    public boolean hasMessage(String messageInfo) {
        return this.messageDao.hasMessage(messageInfo);
    }

    @Override
    public Message findMessageById(long id) {
        return this.messageDao.findMessageById(id);
    }

    @Override
    public boolean delete(long id) {
        return this.messageDao.delete(id);
    }

    // Deletes messages of the given type older than the given age; a non-positive age deletes all of them.
    @Override
    public void deleteExpiredMessages(int msgType, long time) {
        long now = System.currentTimeMillis();
        boolean delete = false;
        // Only the up to 10000 messages returned by getMessagesByStatus are examined; rows outside
        // that batch are not checked in this call.
        List<Message> messageList = getLatestMessages(10000);
        if (CollectionUtils.isNotEmpty(messageList)) {
            for (Message m : messageList) {
                // Age is now minus creation time, in the same units as time. With time 86400000, a
                // message created 90000000 earlier qualifies and one created 80000000 earlier does
                // not.
                if (msgType == m.getType() && (time <= 0 || now - m.getCreatedTime() > time)) {
                    delete(m.getId());
                    delete = true;
                }
            }
            // The flag makes the notification fire once per call rather than once per deleted
            // message, and not at all if nothing matched.
            if (delete) {
                NotificationCenter.post("deleteMessage");
            }
        }
    }

    public List<Message> getLatestMessages(int count) {
        return this.messageDao.getMessagesByStatus(count);
    }

    @Override
    public void deleteMessages(List<Long> messageIds) {
        this.messageDao.deleteMessages(messageIds);
    }

    @Override
    public long insertMessage(Message message) {
        return this.messageDao.insertMessage(message);
    }

    @Override
    public boolean update(Message message) {
        return this.messageDao.update(message);
    }
}
