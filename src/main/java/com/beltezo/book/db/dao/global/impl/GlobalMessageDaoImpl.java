package com.beltezo.book.db.dao.global.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.beltezo.book.db.dao.global.GlobalMessageDao;
import com.beltezo.model.Message;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageDaoImpl;
import unnamed.SQLiteManager;

/**
 * The messages of the global database (scope 1, for every user, and scope 2, for one account:
 * MessageServiceImpl sends them here). The rows have the book database's t_message columns
 * (MessageDaoImpl) and the receiving account's name in "receiver" (Message.receiver). The global
 * schema is not in the first commit: that column is named after the Message field.
 */
public class GlobalMessageDaoImpl extends MessageDaoImpl implements GlobalMessageDao {

    public GlobalMessageDaoImpl(SQLiteManager.OpenOptions config) {
        super(config);
    }

    /** Stores the message and, for an account's message, its receiver. */
    @Override
    public long insertMessage(Message message) {
        long id = super.insertMessage(message);
        if (id > 0 && message.getReceiver() != null) {
            ContentValues values = new ContentValues();
            values.put("receiver", message.getReceiver().getName());
            update("t_message", values, "messagePOID = ?", new String[] { String.valueOf(id)});
        }
        return id;
    }

    @Override
    public boolean hasMessage(String serverMessageId) {
        Cursor cursor = null;
        try {
            cursor = rawQuery("select count(1) from t_message where serverMessageId = ?", new String[] { serverMessageId});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            closeCursor(cursor);
        }
    }

    /** The message stored under this server id (the key of getMessageByKey), or null. */
    @Override
    public Message getMessage(long serverMessageId) {
        List<Message> messages = queryMessages("select * from t_message where serverMessageId = ?", new String[] { String.valueOf(serverMessageId)});
        return messages.isEmpty() ? null : messages.get(0);
    }

    @Override
    public Message findMessageById(long messageId) {
        return getMessageById(messageId);
    }

    /** The messages of the account. */
    @Override
    public List<Message> getMessagesByKeyword(String account) {
        return queryMessages("select * from t_message where receiver = ? order by read asc, createdTime desc", new String[] { account});
    }

    /** The messages with this read state. */
    @Override
    public List<Message> getMessagesByStatus(int status) {
        return queryMessages("select * from t_message where read = ? order by createdTime desc", new String[] { String.valueOf(status)});
    }

    /** The account's messages with this read state. */
    @Override
    public List<Message> getMessagesByUser(String account, int status) {
        return queryMessages("select * from t_message where receiver = ? and read = ? order by createdTime desc",
                new String[] { account, String.valueOf(status)});
    }

    public final List<Message> queryMessages(String sql, String[] args) {
        List<Message> messages = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            while (cursor.moveToNext()) {
                messages.add(cursorToMessage(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return messages;
    }
}
