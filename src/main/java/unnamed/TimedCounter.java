/*
 * Plain mutable holder pairing a count with a timestamp; it does no counting or time handling
 * itself.
 */
package unnamed;

/**
 * 计数器
 */
public class TimedCounter {
    // 计数
    public int count;
    // 时间戳
    public long timestamp;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
