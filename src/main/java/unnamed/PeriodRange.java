/*
 * Mutable holder of a period's start and end, its type, several timestamps and a book id. A second
 * set of accessors exposes the same fields under loan names. Because those accessors share storage
 * with the period accessors, writing through one set changes what the other reads.
 */
package unnamed;

public class PeriodRange {
    public long periodStart;
    public long periodEnd;
    public int  periodType;
    public long beginTime;
    /**
     * The explicit 0 matches the default for a long field; nothing else initialises it.
     */
    public long lastTime = 0;
    public long accountBookId;
    /**
     * Only a setter exists for syncTime; no getter reads it.
     */
    public long syncTime;
    public long finishTime;

    public long getPeriodStart() {
        return periodStart;
    }

    public long getPeriodEnd() {
        return periodEnd;
    }

    public int getPeriodType() {
        return periodType;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public long getAccountBookId() {
        return accountBookId;
    }

    public long getFinishTime() {
        return finishTime;
    }
    
    // ----------------------setting methods-----------------------------//
    
    public void setPeriodStart(long mPeriodStart) {
        this.periodStart = mPeriodStart;
    }

    /**
     * 设置同步时间
     */
    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setPeriodEnd(long mPeriodEnd) {
        this.periodEnd = mPeriodEnd;
    }

    public void setPeriodType(int mPeriodType) {
        this.periodType = mPeriodType;
    }

    public void setBeginTime(long mBeginTime) {
        this.beginTime = mBeginTime;
    }

    public void setLastTime(long mLastTime) {
        this.lastTime = mLastTime;
    }

    public void setAccountBookId(long mAccountBookId) {
        this.accountBookId = mAccountBookId;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }
    

    // A loan row of t_trans_debt under the names the importer uses (see DebtDao): the corporation of
    // FBuyerDebt, the second one of FSellerDebt, the transaction FTrans, the modify time.

    public long getCorporationId() {
        // The corporation id lives in periodStart, so setCorporationId also changes what
        // getPeriodStart returns.
        return periodStart;
    }

    public void setCorporationId(long corporationId) {
        this.periodStart = corporationId;
    }

    public long getSecondCorporationId() {
        // The second corporation id shares accountBookId with getAccountBookId.
        return accountBookId;
    }

    public void setSecondCorporationId(long corporationId) {
        this.accountBookId = corporationId;
    }

    public void setTransactionId(long transactionId) {
        // There is no transaction-id getter; the value is read back through getFinishTime.
        this.finishTime = transactionId;
    }

    public void setModifiedTime(long modifiedTime) {
        // Stored in lastTime, so it is read back through getLastTime.
        this.lastTime = modifiedTime;
    }
}
