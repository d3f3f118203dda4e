/*
 * Mutable message record with getters and setters over ten public fields. A second set of
 * task-named setters writes task columns into those same fields, so one object carries either a
 * message or a task row. For a task, the values are read back through the message getters:
 * getMessageId gives the task key and getTitle the name.
 */
package unnamed;

import org.json.JSONObject;

public class MessageRecord {
    public long messageId;
    public String title;
    public String content;
    /**
     * Held by reference; getExtra hands back the same object that was set.
     */
    public JSONObject extra;
    public long createTime;
    public long updateTime;
    public long sortOrder;
    public boolean read;
    public boolean enabled;
    public boolean deleted;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public long getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    // TaskDao fills a task row through these names (t_task / t_task_status columns).
    public void setTaskKey(long taskKey) { this.messageId = taskKey; }

    /**
     * Task name is stored in title.
     */
    public void setName(String name) { this.title = name; }

    /**
     * Task description is stored in content.
     */
    public void setDescription(String description) { this.content = description; }

    /**
     * The activation flag is stored in read, so isRead reports it for task rows.
     */
    public void setActived(boolean actived) { this.read = actived; }

    /**
     * Activation time is stored in createTime.
     */
    public void setActivedTime(long activedTime) { this.createTime = activedTime; }

    /**
     * Extra parameters share the extra field with message data.
     */
    public void setExtraParams(JSONObject extraParams) { this.extra = extraParams; }

    /**
     * The user id is stored in updateTime, so getUpdateTime returns the user id for task rows.
     */
    public void setUserId(long userId) { this.updateTime = userId; }

    /**
     * The finished flag is stored in enabled.
     */
    public void setFinished(boolean finished) { this.enabled = finished; }

    /**
     * Finished time is stored in sortOrder.
     */
    public void setFinishedTime(long finishedTime) { this.sortOrder = finishedTime; }

    /**
     * The synced flag is stored in deleted, so isDeleted reports sync state for task rows.
     */
    public void setSynced(boolean synced) { this.deleted = synced; }
}
