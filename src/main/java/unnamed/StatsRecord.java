/*
 * Deprecated mutable record of statistics fields. Every field except name has a plain getter and
 * setter. name is normalized on both sides: null, or the text null in any letter case, becomes an
 * empty string. Amounts and times are long values, while ratio and rate are doubles.
 */
package unnamed;

@Deprecated
public class StatsRecord {
    public int order;
    public double ratio;
    public String remark;
    public long refId;
    public String title;
    public int type;
    /**
     * Starts as an empty string, so getName returns "" even when the name was never set.
     */
    public String name = "";
    /**
     * Income and payout amounts are whole long values, unlike the double ratio and rate.
     */
    public long incomeAmount;
    public int status;
    /**
     * startTime, endTime and duration are stored independently; no method derives one from the
     * others.
     */
    public long startTime;
    public long createTime;
    public long updateTime;
    public long periodEnd;
    public long periodStart;
    public long payoutAmount;
    public long sequence;
    public long endTime;
    public long duration;
    public int level;
    public double rate;

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    public void setName(String name) {
        // For example, null, "null" and "Null" all store "". "nullable" is kept as given, since
        // only whole-string matches are replaced.
        if (name == null || "null".equalsIgnoreCase(name) || "NULL".equalsIgnoreCase(name)) {
            name = "";
        }
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPeriodStart(long periodStart) {
        this.periodStart = periodStart;
    }

    public void setPeriodEnd(long periodEnd) {
        this.periodEnd = periodEnd;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return this.level;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public double getRate() {
        return this.rate;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getPayoutAmount() {
        return this.payoutAmount;
    }

    public long getIncomeAmount() {
        return this.incomeAmount;
    }

    public int getType() {
        return this.type;
    }

    public long getSequence() {
        return this.sequence;
    }

    public String getTitle() {
        return this.title;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getStatus() {
        return this.status;
    }

    public long getRefId() {
        return this.refId;
    }

    public String getName() {
        // The field is public and can be assigned directly, bypassing setName. The getter then
        // normalizes it the same way and writes the result back into the field, so calling it can
        // change state.
        if (this.name == null || "null".equalsIgnoreCase(this.name) || "NULL".equalsIgnoreCase(this.name)) {
            this.name = "";
        }
        return this.name;
    }

    public int getOrder() {
        return this.order;
    }

    public long getPeriodStart() {
        return this.periodStart;
    }

    public long getPeriodEnd() {
        return this.periodEnd;
    }

    public double getRatio() {
        return this.ratio;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPayoutAmount(long payoutAmount) {
        this.payoutAmount = payoutAmount;
    }

    public void setIncomeAmount(long incomeAmount) {
        this.incomeAmount = incomeAmount;
    }
}
