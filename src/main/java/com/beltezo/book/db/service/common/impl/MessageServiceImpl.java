/*
 * Routes message reads and writes to either a book-local store or a global store, chosen by the
 * message's group. Groups 1 and 2 go to the global service and group 3 to the local one; any other
 * group is logged or ignored. The list methods merge local messages, messages for the signed-in
 * account (only when an account name is set) and shared messages, then sort the result. Write
 * methods call notifyDataChanged, which posts an in-app event only for the current account book,
 * and several of them then send a broadcast limited to this app's package.
 */
package com.beltezo.book.db.service.common.impl;

import unnamed.AccountBookManager;

import android.content.Intent;
import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import unnamed.ServiceContext;
import unnamed.AccountManager;
import com.beltezo.book.db.service.common.LocalMessageService;
import com.beltezo.book.db.service.common.MessageService;
import com.beltezo.book.db.service.global.GlobalMessageService;
import com.beltezo.book.db.service.global.GlobalServiceFactory;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.Message;
import com.ixterio.android.extensions.collection.CollectionUtils;
import com.ixterio.event.NotificationCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MessageServiceImpl implements MessageService {
    public LocalMessageService localMessageService;
    public GlobalMessageService globalMessageService;
    public ServiceContext businessBridge;

    /**
     * The local service is built for this bridge's book, while the global service comes from the
     * factory's shared instance. businessBridge is kept so notifyDataChanged can compare it with
     * the current account book.
     */
    public MessageServiceImpl(ServiceContext businessBridge) {
        this.businessBridge = businessBridge;
        localMessageService = new LocalMessageServiceImpl(businessBridge);
        globalMessageService = GlobalServiceFactory.getInstance().getMessageService();
    }

    @Override
    public List<Message> listMessages() {
        // 新获取消息记录
        List<Message> messages = new ArrayList<Message>();
        // Only type-0 local messages are read here. Before sorting, the list holds local messages,
        // then account-targeted messages, then shared type-0 messages.
        List<Message> messageVos = this.localMessageService.listMessagesByType(0);
        messages.addAll(messageVos);

        String email = AccountManager.getAccountName();
        // Account-targeted messages are skipped when no account name is set, so the list then
        // holds only local and shared messages.
        if (!TextUtils.isEmpty(email)) {
            List<Message> userMessages = this.globalMessageService.getMessagesByTarget(email, 0);
            messages.addAll(userMessages);
        }

        List<Message> systemMessages = this.globalMessageService.getMessagesByType(0);
        messages.addAll(systemMessages);

        if (!messages.isEmpty()) {
            // Sorting uses Message's natural ordering, so the final order does not depend on which
            // store a message came from.
            Collections.sort(messages);
        }

        return messages;
    }

    @Override
    public long insertMessage(Message message) {
        // The group picks the store. The returned id stays 0 for any group other than 1, 2 or 3,
        // and addMessage treats a non-positive id as failure.
        int group = message.getGroup();

        long messageId = 0;
        switch (group) {
            case 1:
            case 2:
                messageId = this.globalMessageService.insertMessage(message);
                break;

            case 3:
                messageId = this.localMessageService.saveMessage(message);
                break;

            default:
                TLog.i("", "book", "MessageServiceImpl", "addMessage, invalid message group: " + group);
        }

        return messageId;
    }

    @Override
    public void saveMessages(List<Message> messages) {
        // Deletes the given messages: their ids are split by group into one batch per store, and
        // messages in any other group are left out.
        List<Long> localMessageIds = new ArrayList<Long>();
        List<Long> globalMessageIds = new ArrayList<Long>();
        int group = 0;
        for (Message message : messages) {
            group = message.getGroup();
            switch (group) {
                case 1:
                case 2:
                    globalMessageIds.add(message.getId());
                    break;

                case 3:
                    localMessageIds.add(message.getId());
                    break;
            }
        }

        // Each store is called only when its batch is non-empty, so a list holding only group-3
        // messages never touches the global service.
        if (CollectionUtils.isNotEmpty(localMessageIds)) {
            this.localMessageService.deleteMessages(localMessageIds);
        }

        if (CollectionUtils.isNotEmpty(globalMessageIds)) {
            this.globalMessageService.deleteMessages(globalMessageIds);
        }
    }

    @Override
    public int countMessages() {
        // The count is the size of the merged list from listMessages, so it pays the full cost of
        // loading and sorting every message.
        List<Message> messageVos = listMessages();

        return messageVos.size();
    }

    @Override
    public List<Message> listUnreadMessages() {
        // The sources differ from listMessages: all local messages, messages owned by the account,
        // and every global message, not only type-0 ones.
        List<Message> messageVos = new ArrayList<Message>();
        List<Message> localMessages = this.localMessageService.listAllMessages();
        // The null check applies only to the local result; the global results are added without
        // one.
        if (localMessages != null && !localMessages.isEmpty()) {
            messageVos.addAll(localMessages);
        }

        String email = AccountManager.getAccountName();
        if (!TextUtils.isEmpty(email)) {
            List<Message> retMessages = this.globalMessageService.getMessagesByOwner(email);
            messageVos.addAll(retMessages);
        }

        List<Message> globalMsgs = this.globalMessageService.getAllMessages();
        messageVos.addAll(globalMsgs);

        if (!messageVos.isEmpty()) {
            Collections.sort(messageVos);
        }

        return messageVos;
    }

    @Override
    public boolean updateMessageStatus(Message message, String broadcastAction) {
        boolean success = false;
        int group = message.getGroup();
        // Status 1 is set on the caller's object before the store is chosen, so the object changes
        // even when the group is invalid or the write fails.
        message.setStatus(1);
        switch (group) {
            // Group 3 deletes the local record, while groups 1 and 2 write the updated message
            // back to the global store.
            case 3:
                success = this.localMessageService.deleteMessage(message);
                break;

            case 1:
            case 2:
                success = this.globalMessageService.update(message);
                break;

            default:
                success = false;
        }

        if (success) {
            // 改变了消息应用的数据后,即受到一个通知
            notifyDataChanged("updateMessage");
            // The broadcast follows the in-app event and is sent only on success.
            sendBroadcastAction(broadcastAction);
        }

        return success;
    }

    @Override
    public boolean markMessageRead(Message message, String broadcastAction) {
        int group = message.getGroup();
        boolean success = false;
        // Groups 1 and 2 are deleted from the global store by id, while group 3 goes to the local
        // updateMessage.
        switch (group) {
            case 1:
            case 2:
                success = this.globalMessageService.delete(message.getId());
                break;

            case 3:
                success = this.localMessageService.updateMessage(message);
                break;

            default:
                TLog.i("", "book", "MessageServiceImpl", "deleteMessage, invalid message group: " + group);
        }

        // An image path stored in the extras under "pic_local_path" is removed from disk, with any
        // directory tree, only after the store change succeeds.
        if (success && null != message.getExtras()) {
            JSONObject extras = message.getExtras();
            if (!TextUtils.isEmpty(extras.optString("pic_local_path"))) {
                File imageFile = new File(extras.optString("pic_local_path"));
                deleteRecursively(imageFile);
            }
        }

        if (success) {
            notifyDataChanged("deleteMessage");

            sendBroadcastAction(broadcastAction);
        }
        return success;
    }

    @Override
    public boolean markMessagesRead(List<Message> messages, String broadcastAction) {
        // A null list means every message returned by listUnreadMessages.
        if (messages == null) {
            messages = listUnreadMessages();
        }
        try {
            // success is overwritten for each message, so the result reflects only the last one
            // handled. A message in an unknown group keeps the previous value, and an empty list
            // returns false.
            boolean success = false;
            int count = messages.size();
            for (int i = 0; i < count; i++) {
                Message message = messages.get(i);

                int group = message.getGroup();
                switch (group) {
                    case 1:
                    case 2:
                        success = this.globalMessageService.delete(message.getId());
                        break;
                    case 3:
                        success = this.localMessageService.updateMessage(message);
                        break;
                    default:
                        TLog.i("", "book", "MessageServiceImpl", "deleteMessage, invalid message group: " + group);
                }

                if (success && null != message.getExtras()) {
                    JSONObject extras = message.getExtras();
                    if (!TextUtils.isEmpty(extras.optString("pic_local_path"))) {
                        File imageFile = new File(extras.optString("pic_local_path"));
                        deleteRecursively(imageFile);
                    }
                }
            }

            // 一旦执行了写入/删除/更新操作,无论是否成功,即受到一个通知
            notifyDataChanged("deleteMessage");

            sendBroadcastAction(broadcastAction);

            return success;
        } catch (Exception e) {
            // An exception stops the loop partway. Messages already handled stay changed, no event
            // or broadcast is sent, and false is returned.
            TLog.n("", "book", "MessageServiceImpl", e);
            return false;
        }
    }

    /**
     * Routes by group the same way as updateMessageStatus, but leaves the status untouched and
     * sends no broadcast.
     */
    @Override
    public boolean removeMessage(Message message) {
        boolean success = false;
        int group = message.getGroup();
        switch (group) {
            case 3:
                success = this.localMessageService.deleteMessage(message);
                break;

            case 1:
            case 2:
                success = this.globalMessageService.update(message);
                break;

            default:
                success = false;
        }

        if (success) {
            // 改变了消息应用的数据后,即受到一个通知
            notifyDataChanged("updateMessage");
        }

        return success;
    }

    @Override
    public long addMessage(Message message, String broadcastAction) {
        // The in-app event and the broadcast are sent only when insertMessage returns a positive
        // id.
        long messageId = insertMessage(message);
        //新增消息后,即受到一个通知
        if (messageId > 0) {
            notifyDataChanged("addMessage");

            JSONObject payload = message.getPayload();
            // A payload with a non-empty "url" also raises "addForumMessage". A failure while
            // reading the value is logged and does not stop the broadcast.
            if (payload != null && payload.has("url")) {
                try {
                    String url = payload.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        notifyDataChanged("addForumMessage");
                    }
                } catch (Exception e) {
                    TLog.n("", "book", "MessageServiceImpl", e);
                }
            }

            sendBroadcastAction(broadcastAction);
        }

        return messageId;
    }

    @Override
    public Message findMessage(long messageId, int group) {
        // Group 3 reads the local store by id and groups 1 and 2 read the global one; any other
        // group returns null without a lookup.
        switch (group) {
            case 1:
            case 2:
                return this.globalMessageService.findMessageById(messageId);

            case 3:
                return this.localMessageService.getMessage(messageId);

            default:
                return null;
        }
    }

    @Override
    public Message findMessageByType(long userId, int type) {
        // Only types 1 and 2 are looked up, with userId passed to the global loadMessage; any
        // other type returns null.
        switch (type) {
            case 1:
            case 2:
                return this.globalMessageService.loadMessage(userId);

            default:
                return null;
        }
    }

    /**
     * Works depth-first: children are deleted before their directory, because File.delete fails on
     * a non-empty directory. A null or missing path does nothing, and delete results are ignored.
     */
    public final void deleteRecursively(File directory) {
        if (directory == null || !directory.exists()) {
            return;
        }

        if (directory.isDirectory()) {
            File childFiles[] = directory.listFiles();
            for (File file : childFiles) {
                deleteRecursively(file);
            }
        }

        directory.delete();
    }

    // 总是比对传入的bridge与当前账本
    public final void notifyDataChanged(String eventName) {
        // The event is posted to the current book's group only when the bridge equals the current
        // book, or when both resolve to the same storage path, compared as File objects.
        AccountBookVo bookVo = AccountBookManager.getInstance().getCurrentAccountBook();
        boolean skip = this.businessBridge.equals(bookVo);
        if (!skip) {
            String mainBook = bookVo.getStorage().getPath();
            String currentBook = this.businessBridge.getBook().getPath();
            skip = new File(mainBook).equals(new File(currentBook));
        }
        if (skip) {
            NotificationCenter.post(bookVo.getGroup(), eventName);
        }
    }

    public final void sendBroadcastAction(String broadcastAction) {
        Intent broadCastIntent = new Intent(broadcastAction);
        // Setting the package limits delivery to receivers inside this application.
        broadCastIntent.setPackage(BaseApplication.instance.getPackageName());
        //发出广播
        BaseApplication.instance.sendBroadcast(broadCastIntent);
    }
}
