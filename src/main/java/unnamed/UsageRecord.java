package unnamed;

import java.util.Objects;

/**
 * One account's precision-ad usage, stored as JSON by AdCacheManager: key and value name the account;
 * count is the time of the last shown ad, endTime how many were shown that day, startTime the least gap
 * between two (ms) and bytes the most a day.
 */
public class UsageRecord {
    private final String key;
    private final String value;
    private long count;
    private long endTime;
    private long startTime;
    private long bytes;

    public UsageRecord(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getBytes() {
        return bytes;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UsageRecord)) {
            return false;
        }
        UsageRecord other = (UsageRecord) o;
        return count == other.count && endTime == other.endTime && startTime == other.startTime
                && bytes == other.bytes && Objects.equals(key, other.key) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value, count, endTime, startTime, bytes);
    }
}
