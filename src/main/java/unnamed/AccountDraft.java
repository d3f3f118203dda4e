/*
 * Holds plain values in public fields, each paired with a getter and setter that read or assign it
 * directly, so callers may use either form and both see the same state. No field is derived from
 * another: amount, totalAmount, price, shares, fee and tax are independent doubles, and the long
 * time fields hold whatever unit the caller writes. Inherited state is set up only through the
 * no-argument super constructor.
 */
package unnamed;

import com.beltezo.book.db.model.AccountVo;

/**
 * Mutable bean adding an account, title, kind and amount to the inherited balance summary, and the
 * fund record fields (one trade of a fund: t_invest_fund_record as the services hand it on). Setters
 * store values without checks.
 */
public class AccountDraft extends AccountBalanceSummary{
    /**
     * setAccount stores the given reference, null included, so later changes to that AccountVo
     * object show through this draft.
     */
    public AccountVo account;
    public String title;
    /**
     * A plain int with no range check; any value a caller sets is kept as is.
     */
    public int kind;
    /**
     * Stored as a double, so decimal amounts such as 0.1 are binary approximations, and sums of
     * several amounts can differ in the last digits.
     */
    public double amount;
    // The fund record fields (the investment fund record service and its screens).
    public long id;
    public long accountId;
    public long fundAccountId;
    public long accountBookId;
    public long ownerId;
    public long transactionId;
    /**
     * Kept as a raw int; no constants or checks here limit which values it may hold.
     */
    public int transactionType;
    public String fundCode;
    public String fundName;
    public String accountCode;
    public String memo;
    /**
     * price and netValue are separate doubles, and nothing keeps them consistent with each other.
     */
    public double price;
    public double netValue;
    public double shares;
    /**
     * Not computed from price and shares: a price of 2.0 and 10 shares still leave totalAmount at
     * 0 until a caller sets it.
     */
    public double totalAmount;
    public double bonusAmount;
    public double fee;
    public double tax;
    /**
     * These time fields are plain longs that default to 0, and no conversion or check is applied
     * when they are set.
     */
    public long settlementDate;
    public long tradeTime;
    public long createTime;
    public long updateTime;

    /**
     * Leaves every field at its Java default: null for the String and AccountVo fields and 0 for
     * all numbers.
     */
    public AccountDraft() {
        super();
    }

    public AccountVo getAccount() {
        return account;
    }

    public String getTitle() {
        return title;
    }

    public int getKind() {
        return kind;
    }

    public double getAmount() {
        return amount;
    }

    public void setAccount(AccountVo account) {
        this.account = account;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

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

    public long getFundAccountId() {
        return fundAccountId;
    }

    public void setFundAccountId(long fundAccountId) {
        this.fundAccountId = fundAccountId;
    }

    public long getAccountBookId() {
        return accountBookId;
    }

    public void setAccountBookId(long accountBookId) {
        this.accountBookId = accountBookId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getNetValue() {
        return netValue;
    }

    public void setNetValue(double netValue) {
        this.netValue = netValue;
    }

    public double getShares() {
        return shares;
    }

    public void setShares(double shares) {
        this.shares = shares;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getBonusAmount() {
        return bonusAmount;
    }

    public void setBonusAmount(double bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public long getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(long settlementDate) {
        this.settlementDate = settlementDate;
    }

    public long getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(long tradeTime) {
        this.tradeTime = tradeTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
