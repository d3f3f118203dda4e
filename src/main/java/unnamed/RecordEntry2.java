package unnamed;

/**
 * Simple id, time and name holder. recordName has no getter, so it is read only through the public
 * field.
 */
public class RecordEntry2 {
    public long recordId;
    public long recordTime;
    public String recordName;

    public RecordEntry2() {
    }

    public long getRecordId() {
        return recordId;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordId(long id) {
        this.recordId = id;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    // The short forms TradingEntityDao's transaction counts use: id, name, and the count in recordTime.
    public long a() {
        return recordId;
    }

    public long b() {
        return recordTime;
    }

    public void c(long id) {
        this.recordId = id;
    }

    public void d(String name) {
        this.recordName = name;
    }

    public void e(long count) {
        this.recordTime = count;
    }
}
