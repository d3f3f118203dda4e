/*
 * Plain holder for one sync record's name, code, record id, create, update and sync times, size,
 * count and version. Each field has a getter and a setter, with no logic or validation.
 */
package unnamed;

/**
 * Fields are public, so callers can bypass the accessors. Numeric fields start at 0 and the two
 * strings at null until set.
 */
public class SyncRecord3 {
    public String name;

    public String code;

    public long recordId;

    public long createTime;

    public long updateTime;

    public long size;

    public long count;

    public long version;

    public long syncTime;


    public long getUpdateTime() {
        return updateTime;
    }

    public long getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getCount() {
        return count;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getCode() {
        return code;
    }

    public long getSize() {
        return size;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }
}
