/*
 * Wraps one synced account book value with owner and remark fields that callers set. It also
 * caches two values derived from the book on first read. The book reference is final, so both
 * cached values and the id always come from the same book.
 */
package unnamed;

import com.beltezo.sync.manager.SyncUserCheckManager;

public class SyncBookItem {
    public final SyncUserCheckManager.SyncAccountBookVo bookVo;

    public String displayName;
    public SQLiteManager.OpenOptions bookInfo;
    public String remark;
    public String ownerName;
    public String ownerId;

    public SyncBookItem(SyncUserCheckManager.SyncAccountBookVo bookVo) {
        this.bookVo = bookVo;
    }

    public SyncUserCheckManager.SyncAccountBookVo getBookVo() {
        return bookVo;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    /**
     * Reads the book's open options on first call and caches them. If that read returns null, the
     * next call tries again.
     */
    public SQLiteManager.OpenOptions getBookInfo() {
        if (bookInfo == null) {
            bookInfo = this.bookVo.getOpenOptions();
        }
        return bookInfo;
    }

    /**
     * Not cached, so this reflects the wrapped object's current id on every call.
     */
    public long getBookId() {
        return bookVo.getSyncAccountBookID();
    }

    public String getRemark() {
        return remark;
    }

    public String getDisplayName() {
        // The name shown is the book's UUID from CommonUtil, computed once and then reused.
        if (displayName == null) {
            displayName = CommonUtil.getAccountBookUuid(bookVo);
        }
        return displayName;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
