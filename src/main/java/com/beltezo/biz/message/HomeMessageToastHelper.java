/*
 * Picks one message to show as a home-screen toast and hands it out once the screen is ready.
 * chooseToastMessage filters a list in place, sorts it and keeps the first entry in toastMessage.
 * pollToastMessage later returns and clears that entry, but only after ready is set and 500 ms
 * have passed since markToastTime. consumeToastMessage clears the entry instead when a matching
 * message arrives with status 1. All state lives in public fields of the single shared INSTANCE,
 * with no locking.
 */
package com.beltezo.biz.message;

import androidx.annotation.Nullable;

import com.beltezo.model.Message;
import com.beltezo.utils.AppStatusUtil;
import com.ixterio.android.extensions.collection.CollectionUtils;
import com.ixterio.event.NotificationCenter;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class HomeMessageToastHelper {

    public static final HomeMessageToastHelper INSTANCE = new HomeMessageToastHelper();

    /**
     * pollToastMessage returns null until a caller sets this to true.
     */
    public boolean ready;

    /**
     * Wall-clock milliseconds of the last markToastTime call. It is zero until that call, so the
     * 500 ms wait in pollToastMessage passes at once.
     */
    public long toastTime;

    public Message toastMessage;

    public List<Message> messages;

    public Comparator<Message> sendTimeComparator;

    public Comparator<Message> priorityComparator;

    public static HomeMessageToastHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Orders higher priority first, and newer send time first within equal priority. A null on
     * either side compares equal. Example: priorities 3 and 2 give -1, so the priority-3 message
     * sorts ahead.
     */
    public final Comparator<Message> createPriorityComparator() {
        Comparator<Message> comparator = new Comparator<Message>() {
            @Override
            public int compare(Message message1, Message message2) {
                if (message1 == null || message2 == null) {
                    return 0;
                }
                if (message1.getPriority() > message2.getPriority()) {
                    return -1;
                } else if (message1.getPriority() < message2.getPriority()) {
                    return 1;
                } else if (message1.getSendTime() > message2.getSendTime()) {
                    return -1;
                } else if (message1.getSendTime() < message2.getSendTime()) {
                    return 1;
                }
                return 0;
            }
        };
        return comparator;
    }

    /**
     * Orders by send time alone, newest first.
     */
    public final Comparator<Message> createSendTimeComparator() {
        Comparator<Message> comparator = new Comparator<Message>() {
            @Override
            public int compare(Message message1, Message message2) {
                if (message1 == null || message2 == null) {
                    return 0;
                }
                if (message1.getSendTime() > message2.getSendTime()) {
                    return -1;
                } else if (message1.getSendTime() < message2.getSendTime()) {
                    return 1;
                }
                return 0;
            }
        };
        return comparator;
    }

    /**
     * 过滤掉空消息以及不符合弹出条件的消息，只保留优先级为 2 或 3 的消息
     *
     * @param messages 待过滤的消息
     * @return 过滤后的消息集合
     */
    public final List<Message> filterMessages(List<Message> messages) {
        if (messages != null) {
            Iterator<Message> iterator = messages.iterator();
            while (iterator.hasNext()) {
                Message message = iterator.next();
                if (message == null) {
                    iterator.remove();
                } else {
                    // The list is changed through its iterator, so it must support removal. A
                    // message is kept only when isValid() returns false and its priority is 2 or
                    // 3; every other message, null included, is dropped. A null list is returned
                    // as null.
                    if (!message.isValid()) {
                        if (message.getPriority() == 2 ||
                                message.getPriority() == 3) {
                            continue;
                        }
                    }
                    iterator.remove();
                }
            }
        }
        return messages;
    }

    public Message getToastMessage() {
        return toastMessage;
    }

    public boolean hasMessages() {
        return CollectionUtils.isNotEmpty(messages);
    }

    public void showHomeToast() {
        // The event is posted only while the app is in the foreground; otherwise the call does
        // nothing.
        if (AppStatusUtil.isForeground()) {
            NotificationCenter.post("showHomeToast");
        }
    }

    /**
     * 判断消息是否可以弹出提示，可以时取出该消息
     */
    @Nullable
    public Message pollToastMessage() {
        // Example: marked at 10000 ms and polled at 10400 ms gives 400, which is below 500, so
        // null is returned and the message stays for a later poll.
        boolean canShowToast = ready && toastMessage != null && System.currentTimeMillis() - toastTime >= 500L;
        if (canShowToast) {
            Message message = toastMessage;
            // Cleared so that each chosen message is handed out once.
            toastMessage = null;
            return message;
        }
        return null;
    }

    /**
     * 挑选出符合条件的消息
     *
     * @param messages   待添加的消息
     * @param byPriority 是否根据优先级来排序，否则根据发送时间
     */
    public void chooseToastMessage(List<Message> messages, boolean byPriority) {
        messages = filterMessages(messages);
        // An empty result leaves any earlier toastMessage in place.
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        if (byPriority) {
            if (priorityComparator == null) {
                priorityComparator = createPriorityComparator();
            }
            // Sorting reorders the caller's own list, since filterMessages returns that same list.
            Collections.sort(messages, priorityComparator);
        } else {
            if (sendTimeComparator == null) {
                sendTimeComparator = createSendTimeComparator();
            }
            Collections.sort(messages, sendTimeComparator);
        }
        // Index 0 holds the highest-priority, newest message, or simply the newest, depending on
        // the comparator used.
        toastMessage = messages.get(0);
    }

    public void markToastTime() {
        toastTime = System.currentTimeMillis();
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * 消息状态为 1 且与当前提示消息相同时，清空当前提示消息
     *
     * @param message 要比较的消息
     */
    public boolean consumeToastMessage(Message message) {
        // Needs both messages to be non-null, status 1 on the given message and equal ids.
        // Otherwise the pending toast stays and false is returned.
        if (message != null && toastMessage != null
                && message.getStatus() == 1
                && message.getId() == toastMessage.getId()) {
            toastMessage = null;
            return true;
        }
        return false;
    }
}
