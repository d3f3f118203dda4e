/*
 * Mutable holder for a record's id, time and name, filled through setters. Only id and time have
 * getters, so recordName is read through the public field.
 */
package unnamed;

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
}
