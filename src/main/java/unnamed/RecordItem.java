/*
 * Data holder for a record with an ID, title, source, subtitle and timestamp. The type is set
 * after construction.
 */
package unnamed;

public class RecordItem {

    public long recordId;//记录的id
    public String title;//记录的标题
    public String type;//记录的类型
    public String source;
    public String subtitle;
    public long timestamp;
    public RecordItem(long id, String tmpTitle, String source, String suiteKey, long tsp) {
        recordId = id;
        title = tmpTitle;
        this.source = source;
        // A null suiteKey is replaced by the key SuiteBgHelper gives for an empty type before it
        // becomes the subtitle. A non-null key, even an empty one, is kept as is.
        if (suiteKey == null) {
            suiteKey = SuiteBgHelper.getSuiteKeyForType("");
        }
        subtitle = suiteKey;
        timestamp = tsp;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public String getTitle() {
        return title;
    }
    public long getRecordId() {
        return recordId;
    }
    public void setType(String mType) {
        this.type = mType;
    }
    public String getType() {
        return type;
    }
}
