/*
 * Mutable holder for a record's title, category and timestamp, marked deprecated; the public
 * fields and the unchecked getters and setters read and write the same values.
 */
package unnamed;

@Deprecated
public class RecordHolder {

    public String title;
    public RecordCategory category;
    public long timestamp;

    public RecordCategory getCategory() {
        return category;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(RecordCategory category) {
        this.category = category;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
