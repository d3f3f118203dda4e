/*
 * Mutable record of a named time span with a limit, an amount spent, and update and sync times,
 * all as longs, with public fields and plain accessors. setTransactionId and setModifiedTime write
 * into startTime and spent rather than into fields of their own.
 */
package unnamed;

public class PeriodStat {
    public String name;
    public long startTime;
    public long endTime;
    public long limit;
    public long spent;
    public long updateTime;
    public long syncTime;

    public long getLimit() {
        return limit;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getSpent() {
        return spent;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setSpent(long spent) {
        this.spent = spent;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    // A t_trans_debt_group row under the importer's names (see TransDebtGroupDao): FTrans, FLastModifyTime.

    public void setTransactionId(long transactionId) {
        // getStartTime returns this id afterwards, and a later setStartTime overwrites it.
        this.startTime = transactionId;
    }

    public void setModifiedTime(long modifiedTime) {
        // Overwrites spent, so getSpent then returns the modified time.
        this.spent = modifiedTime;
    }
}
