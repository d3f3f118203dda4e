/*
 * Holds one account summary row (income, expense, balance2, a remark and its AccountVo) together
 * with the columns of one stock trade, on top of whatever AccountBalanceSummary holds. Every
 * getter returns its field and every setter overwrites it, with no checks or computation. Derived
 * figures such as totalFee or realGain are therefore exactly what a caller stored. All fields are
 * public, so code can also read and write them directly without going through the accessors.
 */
package unnamed;

import com.beltezo.book.db.model.AccountVo;

/**
 * Plain data holder. getRemark4 and setRemark2 both use the remark3 field. As the stock record the
 * investment services hand on, it carries the columns of one trade.
 */
public class AccountSummaryItem extends AccountBalanceSummary {
    /**
     * Summary figures. Nothing in this class derives balance2 from income and expense, so callers
     * that need them to agree must keep them consistent themselves.
     */
    public double income;
    public double expense;
    public double balance2;
    public String remark3;
    /**
     * No constructor in this class sets the account, so it stays null until setAccount is called
     * or the field is written.
     */
    public AccountVo account;
    // One stock trade (a t_invest_stock_record row, see StockRecordDao) and its holding's name and logo.
    public long id;
    /**
     * Plain long references, left at 0 until something sets them.
     */
    public long accountId;
    public long holdId;
    public String name;
    public String folder;
    public long transId;
    /**
     * Shares, amount and price are stored independently. For example, 100 shares at price 12.5
     * with amount 1250 are just three stored values, and nothing here checks that they agree.
     */
    public double shares;
    public double amount;
    public double price;
    public double tax;
    public double commission;
    public double transferFee;
    public double otherFee;
    /**
     * Not summed from tax, commission, transferFee and otherFee here. It holds only what
     * setTotalFee or a direct field write put in.
     */
    public double totalFee;
    public double realGain;
    /**
     * Kept as a raw long with no unit conversion, as is createTime.
     */
    public long transTime;
    public String memo;
    public String sourceKey;
    public long createTime;


    public AccountVo getAccount() {
        return account;
    }

    public double getIncome() {
        return income;
    }

    public String getRemark4() {
        return remark3;
    }

    public double getExpense() {
        return expense;
    }

    public double getBalance2() {
        return balance2;
    }

    public void setAccount(AccountVo account) {
        this.account = account;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setRemark2(String remark) {
        this.remark3 = remark;
    }

    public void setExpense(double expense) {
        this.expense = expense;
    }

    public void setBalance2(double balance2) {
        this.balance2 = balance2;
    }

    /**
     * The trade accessors below are plain pass-throughs, so writing the public fields directly
     * skips no logic.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getHoldId() {
        return holdId;
    }

    public void setHoldId(long holdId) {
        this.holdId = holdId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public long getTransId() {
        return transId;
    }

    public void setTransId(long transId) {
        this.transId = transId;
    }

    public double getShares() {
        return shares;
    }

    public void setShares(double shares) {
        this.shares = shares;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public double getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(double transferFee) {
        this.transferFee = transferFee;
    }

    public double getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(double otherFee) {
        this.otherFee = otherFee;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public double getRealGain() {
        return realGain;
    }

    public void setRealGain(double realGain) {
        this.realGain = realGain;
    }

    public long getTransTime() {
        return transTime;
    }

    public void setTransTime(long transTime) {
        this.transTime = transTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
