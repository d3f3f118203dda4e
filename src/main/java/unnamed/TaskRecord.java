/*
 * Mutable holder pairing a task item with a message plus pending, completed and type values; the
 * fields are public, so accessors and direct field writes work on the same state.
 */
package unnamed;

import com.beltezo.book.db.model.UserTaskItemVo;
import com.beltezo.model.Message;

public class TaskRecord {
    public UserTaskItemVo taskItem;
    public Message message;
    public boolean pending;
    public boolean completed;
    public int type;

    /**
     * taskItem has no setter here, so it is set only by writing the public field.
     */
    public UserTaskItemVo getTaskItem() {
        return taskItem;
    }

    public Message getMessage() {
        return this.message;
    }

    public boolean isPending() {
        return this.pending;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isCompleted() {
        return completed;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
