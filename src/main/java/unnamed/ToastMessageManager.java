/*
 * Single shared instance that chooses one message to show as a toast. sortAndSelect filters a
 * list, sorts it and keeps the first entry as the pending message. pollPendingMessage hands that
 * message out once, only when enabled and at least 500 ms after markUpdateTime().
 * dismissPendingIfMatch drops it when the same message is reported read; the stored messages list
 * is separate and used only by setMessages and hasMessages.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.beltezo.model.Message;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class ToastMessageManager {

    public List<Message> messages;

    public Message pendingMessage;

    public long lastUpdateTime;

    public boolean enabled;

    public Comparator<Message> idComparator;

    public Comparator<Message> priorityComparator;

    public static final ToastMessageManager instance = new ToastMessageManager();

    public static ToastMessageManager getInstance(){
        return instance;
    }

    /**
     * Orders by definition descending, then by creation time descending. Example: (definition 3,
     * t=10), (3, t=20), (2, t=30) sort as t=20, t=10, t=30. A null on either side compares as
     * equal.
     */
    public final Comparator<Message> createPriorityComparator(){
        return new Comparator<Message>() {
            @Override
            public int compare(Message message1, Message message2) {
                if(message1 != null && message2 != null) {
                    if(message1.getDefinition() > message2.getDefinition()) {
                        return -1;
                    } else if (message1.getDefinition() < message2.getDefinition()) {
                        return 1;
                    } else {
                        if(message1.getCreatedTime() > message2.getCreatedTime()) {
                            return -1;
                        } else if(message1.getCreatedTime() < message2.getCreatedTime()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                } else {
                    return 0;
                }
            }
        };
    }

    /**
     * Orders by creation time only, newest first; nulls compare as equal.
     */
    public final Comparator<Message> createIdComparator(){
        return new Comparator<Message>() {
            @Override
            public int compare(Message message1, Message message2) {
                if(message1 != null && message2 != null) {
                    if(message1.getCreatedTime() > message2.getCreatedTime()) {
                        return -1;
                    }else if(message1.getCreatedTime() < message2.getCreatedTime()) {
                        return 1;
                    }else {
                        return 0;
                    }
                }else {
                    return 0;
                }
            }
        };
    }

    // Keeps only messages whose toast has not been shown and whose definition is 2 or 3
    public final List<Message> filterMessages(List<Message> messages) {
        // Removes through the iterator, so the caller's list is changed in place and must support
        // removal; a null list is returned as null.
        if(messages != null) {
            Iterator<Message> it = messages.iterator();
            while (it.hasNext()){
                Message message = it.next();
                if(message == null
                        || message.hasToastShown()
                        || (message.getDefinition() != 2 && message.getDefinition() != 3)) {
                    it.remove();
                }
            }
        }
        return messages;
    }

    public Message getPendingMessage(){
        return pendingMessage;
    }

    public boolean hasMessages(){
        // Checks the list given to setMessages, not the one passed to sortAndSelect.
        return CollectionUtilsKt.isNotEmptyCollection(messages);
    }

    public void showDebugToast(){
        // Posts the event only when MainActivityState reports a restored state.
        if(MainActivityState.isRestored()) {
            EventBus.post("showHomeToast");
        }
    }

    public boolean dismissPendingIfMatch(Message message){
        // Clears the pending message only when the reported message is read (getRead() == 1) and
        // has the same id; the return value tells whether it was cleared.
        if(message != null
                && pendingMessage != null
                && message.getRead() == 1
                && message.getId() == pendingMessage.getId()) {
            pendingMessage = null;
            return true;
        }
        return false;
    }

    @Nullable
    public Message pollPendingMessage(){
        // Example: after markUpdateTime() at 1000 ms, a poll at 1400 ms returns null and keeps the
        // message; a poll at 1500 ms returns it and clears it, so each pending message is handed
        // out at most once.
        if(enabled
            && pendingMessage != null
            && System.currentTimeMillis() - lastUpdateTime >= 500) {
            Message message = pendingMessage;
            pendingMessage = null;
            return message;
        }else {
            return null;
        }
    }

    public void sortAndSelect(List<Message> messageList, boolean isStaffDefinitionFirst){
        messageList = filterMessages(messageList);
        // When filtering leaves nothing, the current pendingMessage is kept.
        if(CollectionUtilsKt.isEmptyCollection(messageList)) {
            return;
        }
        if(isStaffDefinitionFirst){
            // Each comparator is created on first use and then reused.
            if(priorityComparator == null) {
                priorityComparator = createPriorityComparator();
            }
            Collections.sort(messageList, priorityComparator);
        } else {
            if(idComparator == null) {
                idComparator = createIdComparator();
            }
            Collections.sort(messageList, idComparator);
        }
        // Replaces any earlier pending message.
        pendingMessage = messageList.get(0);
    }

    public void markUpdateTime(){
        lastUpdateTime = System.currentTimeMillis();
    }

    /** Shows the message's content as a toast (the home toast). */
    public void showMessage(Message message) {
        // Null messages and messages with empty content show nothing.
        if (message != null && !android.text.TextUtils.isEmpty(message.getContent())) {
            ToastUtils.show(message.getContent());
        }
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }
}
