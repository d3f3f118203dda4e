/*
 * Plain data holder for a paged, time-bounded sync result. It holds start, end, delete, update,
 * modify and create times, the page index and size, a total count, an enabled flag and a ratio. It
 * also holds lists of transactions, accounts, categories and members. pageSize and totalCount
 * start at -1, enabled starts true, and modifyTime and createTime start at ReportDateUtils'
 * minimum and maximum dates.
 */
package unnamed;

import java.util.List;

public class SyncRecord2 {
    public long startTime;// 开始时间
    public long endTime;// 结束时间
    public long deleteTime;
    public List<PriceItem> transactions;
    public List<AmountBean> accounts;
    public List<RecurringTransaction> categories;
    public List<PriceItem> members;
    public int pageIndex;
    /**
     * pageSize and totalCount stay -1 until their setters run. No real size or count takes that
     * value, so it marks them as unset.
     */
    public int pageSize=-1;
    public int totalCount=-1;
    public boolean enabled=true;
    public double ratio;//占比
    /**
     * modifyTime starts at the minimum date and createTime at the maximum, the reverse of an
     * ordinary range. Neither has a setter, so they change only through direct field writes.
     */
    public long modifyTime= ReportDateUtils.getMinDate();
    public long updateTime;
    public long createTime= ReportDateUtils.getMaxDate();
    public SyncRecord2() {
    }
    public long getStartTime() {
        return startTime;
    }
    public long getUpdateTime() {
        return updateTime;
    }
    public int getPageIndex() {
        return pageIndex;
    }
    public int getPageSize() {
        return pageSize;
    }
    public long getCreateTime() {
        return createTime;
    }
    public long getModifyTime() {
        return modifyTime;
    }
    public long getEndTime() {
        return endTime;
    }
    public long getDeleteTime() {
        return deleteTime;
    }
    public int getTotalCount() {
        return totalCount;
    }
    public double getRatio() {
        return ratio;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
