/*
 * Mutable holder of an enabled flag, start and end times and a type, with a second set of
 * accessors that alias the same fields.
 */
package unnamed;

public class ItemTiming {
    public boolean enabled;
    public long startTime; //开启时间
    public long endTime;   //结束时间
    public int type;       //流程类型

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    // The budget notification names (NotificationDao: referencePOID, hasNotified, notifyDateTime).
    public void setCategoryId(long categoryId) {
        // The two name sets share storage: a category id lands in startTime, notified in enabled
        // and notify time in endTime, so setting one overwrites the other.
        this.startTime = categoryId;
    }

    public void setNotified(boolean notified) {
        this.enabled = notified;
    }

    public void setNotifyTime(long notifyTime) {
        this.endTime = notifyTime;
    }

    public long getNotifyTime() {
        return endTime;
    }
}
