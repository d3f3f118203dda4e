/*
 * Abstract base holding a title and the start and end times of the window in which it applies,
 * through plain getters and setters. Nothing here checks that start precedes end.
 */
package unnamed;

/**
 * 带定时标题的类
 */
@Deprecated
public abstract class TimedTitleItem {
    //item生效开始时间
    public long startTime;
    //item生效结束时间
    public long endTime;

    //标题内容
    public String title;


    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
