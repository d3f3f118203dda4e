/*
 * Mutable holder of timing and state fields, with a getter and setter for each field except
 * createdAt and updatedAt, which have only getters. The constructor sets non-default starting
 * values: state and retryCount begin at -1, so 0 can only come from a setter, and enabled begins
 * true. createdAt and updatedAt take ReportDateUtils.getMinDate and getMaxDate and keep them,
 * since nothing else in the class assigns them.
 */
package unnamed;

public class TimeRecord {
    private long startTime;
    private long lastTime;
    private int state;
    private long endTime;
    private long duration;
    private int retryCount;
    private boolean enabled;

    private long createdAt;

    private long updatedAt;

    public TimeRecord() {
        state = -1;
        retryCount = -1;
        enabled = true;
        createdAt = ReportDateUtils.getMinDate();
        updatedAt = ReportDateUtils.getMaxDate();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public int getState() {
        return state;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return duration;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
