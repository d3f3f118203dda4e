/*
 * Mutable holder for one record's amounts, times, labels and two small int settings. Every field
 * is public with a plain getter and setter, so callers may write fields directly and skip the
 * setters. The int fields mode and level start at 1 and back the derived readers at the end:
 * getBillingDay and getMonthStartDay both read mode, and getWeekStart reads level. Any change
 * through setMode or setLevel therefore shows up in those readers at once.
 */
package unnamed;

public class AccountRecord {
    public String title;
    public String symbol;
    public String unit;
    public long totalAmount;
    public long amount;
    public long discount;
    public long balance;
    public long createTime;
    public long fee;
    public long paidAmount;
    public long tax;
    public long modifyTime;
    public long maxValue;
    public long rank;
    /**
     * Starts at 1; getBillingDay and getMonthStartDay both return this field.
     */
    public int mode = 1;
    public String note;
    public long sequence;
    public long deadline;
    public String categoryName;
    public long refund;
    public String code;
    /**
     * Starts at 1; getWeekStart returns this field.
     */
    public int level = 1;
    /**
     * Starts false until setEnabled is called.
     */
    public boolean enabled = false;

    public AccountRecord() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDiscount(long discount) {
        this.discount = discount;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFee(long fee) {
        this.fee = fee;
    }

    public void setPaidAmount(long paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setTax(long tax) {
        this.tax = tax;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    /**
     * Also changes what getBillingDay and getMonthStartDay return, since they read this field.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setRefund(long refund) {
        this.refund = refund;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Also changes what getWeekStart returns.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getUnit() {
        return unit;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public long getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public long getDiscount() {
        return discount;
    }

    public long getBalance() {
        return balance;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getFee() {
        return fee;
    }

    public long getPaidAmount() {
        return paidAmount;
    }

    public long getTax() {
        return tax;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public long getRank() {
        return rank;
    }

    public int getMode() {
        return mode;
    }

    public String getNote() {
        return note;
    }

    public long getSequence() {
        return sequence;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getRefund() {
        return refund;
    }

    public String getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    /** The month start day (t_profile.monthStart, kept in mode): the day a billing month begins. */
    public int getBillingDay() {
        return mode;
    }

    /**
     * Reads the same mode field as getBillingDay, so the two always agree.
     */
    public int getMonthStartDay() {
        return mode;
    }

    /** The week start day (t_profile.weekStart, kept in level). */
    public int getWeekStart() {
        return level;
    }
}
