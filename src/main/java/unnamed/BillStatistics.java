/*
 * Mutable holder for a bill's income and expense statistics over a time range, tied to a book and
 * an account, with a title, remark and type. Every field is public, so the getters and setters are
 * plain accessors with no checks or derived values.
 */
package unnamed;

//账单收支统计
public class BillStatistics {
    public double maxAmount;
    public double minAmount;
    public long transactionCount;//交易的总笔数
    /**
     * Stored as long, like income, while the amount, average and balance fields are double;
     * assigning a double here needs an explicit cast, which drops any fraction.
     */
    public long expense;//总支出
    public long income;//总收入
    /**
     * Both totalAmount and balance exist with separate accessors; nothing here keeps them in step.
     */
    public double totalAmount;//余额
    public double averageIncome;//日均收入
    public double averageExpense;//日均支出
    public long bookId;
    public double balance;
    public long accountId;
    public String title;
    public String remark;
    /**
     * Any int is accepted by setType; no range is checked here.
     */
    public int type;
    public long startTime;//开始时间，结束时间
    public long endTime;
    /**
     * Has a setter but no getter, so it can only be read through the public field.
     */
    public long createTime;

    public void setAverageIncome(double averageIncome) {
        this.averageIncome = averageIncome;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTransactionCount() {
        return transactionCount;
    }

    public double getAverageExpense() {
        return averageExpense;
    }

    public long getBookId() {
        return bookId;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public long getAccountId() {
        return accountId;
    }

    public long getExpense() {
        return expense;
    }

    public long getIncome() {
        return income;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public double getBalance() {
        return balance;
    }

    public double getAverageIncome() {
        return averageIncome;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setTransactionCount(long transactionCount) {
        this.transactionCount = transactionCount;
    }

    public void setAverageExpense(double averageExpense) {
        this.averageExpense = averageExpense;
    }

    public void setBookId(long l) {
        this.bookId = l;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setExpense(long expense) {
        this.expense = expense;
    }

    public void setIncome(long income) {
        this.income = income;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
