/*
 * Mutable holder for one book record: a numeric id, name, icon string, owner name, four
 * timestamps, a sync state and a version. Every field is public and paired with a plain getter and
 * setter that neither validates nor converts, so reading or writing a field directly has the same
 * effect as going through its accessor.
 */
package unnamed;

public class BookRecord2 {
    public long bookId;
    public String bookName;
    public String bookIcon;
    /**
     * The four time fields are bare longs; nothing here fixes their unit or checks that, say,
     * updateTime is not earlier than createTime.
     */
    public long createTime;
    public long lastSyncTime;
    public String ownerName;
    public long trashTime;
    public long updateTime;
    /**
     * syncState and version accept any long; the setters apply no range or increment rule.
     */
    public long syncState;
    public long version;

    public long getLastSyncTime() {
        return this.lastSyncTime;
    }
    public long getVersion() {
        return this.version;
    }
    public String getBookName() {
        return this.bookName;
    }
    public long getCreateTime() {
        return this.createTime;
    }
    public long getUpdateTime() {
        return this.updateTime;
    }
    public long getBookId() {
        return this.bookId;
    }
    public String getOwnerName() {
        return this.ownerName;
    }
    public long getSyncState() {
        return this.syncState;
    }
    public String getBookIcon() {
        return this.bookIcon;
    }
    public long getTrashTime() {
        return this.trashTime;
    }
    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }
    public void setVersion(long version) {
        this.version = version;
    }
    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public void setBookId(long bookId) {
        this.bookId = bookId;
    }
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
    public void setSyncState(long syncState) {
        this.syncState = syncState;
    }
    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }
    public void setTrashTime(long trashTime) {
        this.trashTime = trashTime;
    }
}
