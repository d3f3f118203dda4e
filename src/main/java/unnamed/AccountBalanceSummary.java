/*
 * Holds one row of a balance summary. The row is either a per-category aggregate (label, type,
 * balance, ratio, min/max, average rate) or a per-account aggregate over a time range (opening
 * balance, income and expense totals, transaction count, span, diff, note and remark), and
 * sequence is shared by both kinds. Every field is public and has a plain getter and setter,
 * except sequence, which has only a getter. Callers can therefore read and write either way, and
 * the class does no validation or derivation of its own.
 */
package unnamed;

/**
 * 账户余额汇总信息
 */
public class AccountBalanceSummary {

    /**
     * 跟分类汇总信息相关
     */
    public String label;       // 分类名称
    public int type;           // 分类类型
    public double balance;     // 分类下的总余额
    /**
     * Stored exactly as given. Nothing in this class computes the ratio or checks that the ratios
     * of several categories add up to any total.
     */
    public double ratio;       // 分类占比
    public double minValue;    // 当前时间范围内的最小值
    public double maxValue;    // 当前时间范围内的最大值
    public double averageRate; // 平均汇率

    /**
     * 跟账户汇总信息相关
     */
    public long openingBalance;// 初始余额
    public long expenseTotal;  // 累计支出
    public long incomeTotal;   // 累计收入
    public long count;         // 当前时间范围内账户的交易流水条数
    public long cycle;         // 当前时间范围到当前时间的时间跨度(单位天)
    public long startTime;     // 当前时间范围的开始时间
    public long endTime;       // 当前时间范围的结束时间
    public double diff;        // 在当前时间范围内的初始余额到结余余额之间的差值
    public String note;        // 账户注释
    public String remark;      // 账户备注

    /**
     * 两条数据通用信息
     */
    public long sequence;      // 排序


    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public double getDiff() {
        return diff;
    }

    public void setDiff(double diff) {
        this.diff = diff;
    }

    public double getAverageRate() {
        return averageRate;
    }

    public void setAverageRate(double averageRate) {
        this.averageRate = averageRate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getOpeningBalance() {
        return openingBalance;
    }

    public void setOpeningBalance(long openingBalance) {
        this.openingBalance = openingBalance;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public long getCycle() {
        return cycle;
    }

    public void setCycle(long cycle) {
        this.cycle = cycle;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getExpenseTotal() {
        return expenseTotal;
    }

    public void setExpenseTotal(long expenseTotal) {
        this.expenseTotal = expenseTotal;
    }

    public long getIncomeTotal() {
        return incomeTotal;
    }

    public void setIncomeTotal(long incomeTotal) {
        this.incomeTotal = incomeTotal;
    }

    public long getSequence() {
        return sequence;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
}
