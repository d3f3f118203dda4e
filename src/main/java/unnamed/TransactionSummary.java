/*
 * Mutable record that summarizes transactions for an account or category. It holds identifiers, a
 * name and remark, amounts, day, month and transaction counts, timestamps and sync versions. All
 * fields are public, and the getters and setters only read and write them. No method validates or
 * derives a value, so netAmount, for example, is stored as given rather than computed from
 * totalIncome and totalExpense.
 */
package unnamed;

public class TransactionSummary {
    /**
     * Identifiers default to 0 until set, and nothing here tells an unset id apart from an id of
     * 0.
     */
    public long accountId;
    public long categoryId;
    public long parentId;
    public long createTime;
    /**
     * name and remark start as null, and their setters store null as given.
     */
    public String name;
    /**
     * Amounts are doubles, so sums stored here carry binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    public double balance;
    public double budget;
    /**
     * The counts have no range check, so negative values are stored as given.
     */
    public int dayCount;
    public int monthCount;
    public long updateTime;
    public int transactionCount;
    public String remark;
    public double totalIncome;
    public double totalExpense;
    public double netAmount;
    /**
     * lastSyncTime, serverVersion and version have setters but no getters, so callers read them
     * through the public fields.
     */
    public long lastSyncTime;
    public long serverVersion;
    public long version;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }

    public void setNetAmount(double netAmount) {
        this.netAmount = netAmount;
    }

    public void setTransactionCount(int count) {
        this.transactionCount = count;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setMonthCount(int monthCount) {
        this.monthCount = monthCount;
    }

    public long getCategoryId() {
        return this.categoryId;
    }

    public double getBalance() {
        return this.balance;
    }

    public double getTotalIncome() {
        return this.totalIncome;
    }

    public double getTotalExpense() {
        return this.totalExpense;
    }

    public long getParentId() {
        return this.parentId;
    }

    public long getAccountId() {
        return this.accountId;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getRemark() {
        return this.remark;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getName() {
        return this.name;
    }

    public double getBudget() {
        return this.budget;
    }

    public double getNetAmount() {
        return this.netAmount;
    }

    public int getTransactionCount() {
        return this.transactionCount;
    }

    public int getDayCount() {
        return this.dayCount;
    }

    public int getMonthCount() {
        return this.monthCount;
    }

    public void setCategoryId(long id) {
        this.categoryId = id;
    }

    public void setBalance(double value) {
        this.balance = value;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setTotalExpense(double totalExpense) {
        this.totalExpense = totalExpense;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServerVersion(long serverVersion) {
        this.serverVersion = serverVersion;
    }
}
