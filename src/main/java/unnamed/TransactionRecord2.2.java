package unnamed;

import java.math.BigDecimal;

public class TransactionRecord2 {
    public BigDecimal altUnitPrice;
    /**
     * Starts at zero, so getAmount does not return null before calculateAmount runs.
     */
    public BigDecimal amount = BigDecimal.ZERO;
    public int count;
    public long closeTime;
    public long createTime;
    public long duration;
    public String label;
    public long lastSyncTime;
    public String remark;
    public double rate;
    public long sequence;
    public long endTime;
    public long balance;
    public int mode;
    public long updateTime;
    public String symbol;
    public BigDecimal unitPrice;
    public long openTime;
    public String title;
    public long total;
    public long quantity;
    public int status;
    public int type;
    public long totalCount;
    public long pendingCount;

    public void setBalance(long balance) {
        this.balance = balance;
    }

    /**
     * Types 2, 3 and 6 use altUnitPrice, the others unitPrice. Both start null, so the one for the
     * current type must be set first. The product is taken in double, e.g. rate 2.5 and price 4.00
     * give 10.0, so it can carry binary rounding before conversion.
     */
    public void calculateAmount() {
        double tmp = this.rate;
        double tmp1;
        if (this.type == 2 || this.type == 3 || this.type == 6) {
            tmp1 = this.altUnitPrice.doubleValue();
        } else {
            tmp1 = this.unitPrice.doubleValue();
        }
        this.amount = MoneyFormatUtil.toBigDecimal(tmp * tmp1);
    }

    public void setTotalCount(long total) {
        this.totalCount = total;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOpenTime(long time) {
        this.openTime = time;
    }

    public void setLastSyncTime(long time) {
        this.lastSyncTime = time;
    }

    public void setCloseTime(long time) {
        this.closeTime = time;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRemark(String note) {
        this.remark = note;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public long getTotal() {
        return this.total;
    }

    public long getCloseTime() {
        return this.closeTime;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getType() {
        return this.type;
    }

    public String getLabel() {
        return this.label;
    }

    public void setAltUnitPrice(BigDecimal altUnitPrice) {
        this.altUnitPrice = altUnitPrice;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public long getTotalCount() {
        return this.totalCount;
    }

    public String getRemark() {
        return this.remark;
    }

    public long getPendingCount() {
        return this.pendingCount;
    }

    public long getQuantity() {
        return this.quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getBalance() {
        return this.balance;
    }

    public long getOpenTime() {
        return this.openTime;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
