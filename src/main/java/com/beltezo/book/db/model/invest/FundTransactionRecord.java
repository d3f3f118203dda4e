/*
 * Holds one fund trade as public fields with plain getters and setters that do no checking or
 * computing. It repeats every field of FundTransaction and adds fundCode, fundName and memo. The
 * type field reuses FundTransaction.FundTransactionType, so that enum's ordinal and display-text
 * rules apply here too. Nothing in the class copies values to or from a FundTransaction, so
 * whoever builds a record fills each field separately.
 */
package com.beltezo.book.db.model.invest;

/**
 * 基金交易记录
 */
public class FundTransactionRecord {
    /**
     * 交易ID
     */
    public long transactionId;

    /**
     * 基金账户ID
     */
    public long fundAccountId;

    /**
     * 交易物理主键
     */
    public long ownerId;

    /**
     * 账本主键
     */
    public long accountBookId;

    /**
     * 基金代码
     */
    public String fundCode;

    /**
     * 基金名称
     */
    public String fundName;

    /**
     * 成交价格
     */
    public double price;

    /**
     * 基金份额
     */
    public double shares;

    /**
     * 净值
     */
    public double netValue;

    /**
     * 交易金额
     */
    public double totalAmount;

    /**
     * 发生费用
     */
    public double fee;

    /**
     * 发生税额
     */
    public double tax;

    /**
     * 分红金额
     */
    public double bonusAmount;

    /**
     * 交易类型
     */
    public FundTransaction.FundTransactionType type;

    /**
     * 交易时间
     */
    public long tradeTime;

    /**
     * 交易备注
     */
    public String remark;

    /**
     * 基金交割日期
     */
    public long settlementDate;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 更新时间
     */
    public long updateTime;

    /**
     * 备注信息
     */
    public String memo;

    public void setTradeTime(long tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setFundAccountId(long fundAccountId) {
        this.fundAccountId = fundAccountId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setShares(double shares) {
        this.shares = shares;
    }

    /**
     * Stored independently of price, shares, fee, tax and bonusAmount. No setter updates a related
     * field.
     */
    public void setTotalAmount(double amount) {
        this.totalAmount = amount;
    }

    public void setBonusAmount(double bonusAmount) {
        this.bonusAmount = bonusAmount;

    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    /**
     * memo is a separate string from remark: setting one leaves the other unchanged, and both stay
     * null until set.
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setSettlementDate(long settlementDate) {
        this.settlementDate = settlementDate;
    }

    public void setCreateTime(long time) {
        this.createTime = time;
    }

    /**
     * Accepts null. type starts as null on a new record rather than FUND_TRANSACTION_UNKNOWN, so
     * callers reading getType must allow for null.
     */
    public void setType(FundTransaction.FundTransactionType transactionType) {
        this.type = transactionType;
    }

    public long getTransactionId() {
        return transactionId;
    }

    /**
     * price and netValue are distinct fields, and neither getter falls back to the other when one
     * is 0.
     */
    public double getPrice() {
        return price;
    }

    public long getAccountBookId() {
        return accountBookId;
    }

    public double getNetValue() {
        return netValue;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getFundName() {
        return fundName;
    }

    /**
     * Returns null until setFundCode is called, since no default code is assigned.
     */
    public String getFundCode() {
        return fundCode;
    }

    public long getTradeTime() {
        return tradeTime;
    }

    public long getFundAccountId() {
        return fundAccountId;
    }

    public String getRemark() {
        return remark;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public double getShares() {
        return shares;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getBonusAmount() {
        return bonusAmount;
    }

    public double getFee() {
        return fee;
    }

    public String getMemo() {
        return memo;
    }

    public double getTax() {
        return tax;
    }

    public long getSettlementDate() {
        return settlementDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public FundTransaction.FundTransactionType getType() {
        return type;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setAccountBookId(long accountBookId) {
        this.accountBookId = accountBookId;
    }

    public void setNetValue(double netValue) {
        this.netValue = netValue;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * fundName and fundCode have no counterpart in FundTransaction, so a record built from one
     * must get them from some other source.
     */
    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }
}
