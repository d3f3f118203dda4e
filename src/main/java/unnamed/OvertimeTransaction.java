package unnamed;

/**
 * Mutable holder for one transaction entry. Setters store values as given with no checks. No
 * ordering between startTime and endTime is enforced, and extra is whatever ReportItem the caller
 * attaches.
 */
public class OvertimeTransaction {
    public long ownerId;
    public long createTime;
    public long startTime;
    public long endTime;
    public double amount;
    public int type;
    public String title;
    public String note;
    public ReportItem extra;

    public ReportItem getExtra() {
        return extra;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getTitle() {
        return title;
    }

    public double getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setExtra(ReportItem extra) {
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
