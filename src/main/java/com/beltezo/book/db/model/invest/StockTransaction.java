/*
 * Holds one stock trade as public fields with plain getters and setters: price, shares, cost
 * basis, several amounts and fee lines, dates, a remark and a sort index. The nested
 * StockTransactionType enum converts integer ordinals back to constants. No method computes or
 * checks anything, so totals, fees and net amount are stored exactly as callers set them, and they
 * may disagree with each other. A new object has zero numbers, a null remark and a null type.
 */
package com.beltezo.book.db.model.invest;

/**
 * 股票交易
 */
public class StockTransaction {

    /**
     * 交易ID
     */
    public long transactionId;

    /**
     * 交易物理主键
     */
    public long ownerId;

    /**
     * 账本ID
     */
    public long accountBookId;

    /**
     * 交易类型, BUY(买), SELL(卖), BONUS(分红)
     */
    public StockTransactionType type;

    /**
     * 成交价格
     */
    public double price;

    /**
     * 成交股数
     */
    public double shares;

    /**
     * 成本价,买入价
     */
    public double costBasis;

    /**
     * 成交总额
     */
    public double totalAmount;

    /**
     * 交割金额
     */
    public double cashAmount;

    /**
     * 手续费
     */
    public double commission;

    /**
     * 交易所规费
     */
    public double transferFee;

    /**
     * 印花税
     */
    public double stampTax;

    /**
     * 净成交额
     */
    public double netAmount;

    /**
     * 交易结算日期
     */
    public long settlementDate;

    /**
     * 备注
     */
    public String remark;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 更新时间
     */
    public long updateTime;

    /**
     * 系统默认的顺序号
     */
    public long sortIndex;

    /**
     * 股票交易枚举
     */
    public enum StockTransactionType {
        /**
         * 不明交易类型
         */
        STOCK_TRANSACTION_UNKNOWN,
        /**
         * 买入交易
         */
        STOCK_TRANSACTION_BUY,
        /**
         * 卖出交易
         */
        STOCK_TRANSACTION_SELL,
        /**
         * 分红交易
         */
        STOCK_TRANSACTION_BONUS;

        /**
         * Turns an ordinal back into a constant, overloading the built-in valueOf(String). The
         * mapping follows declaration order, so 0 is STOCK_TRANSACTION_UNKNOWN and 3 is
         * STOCK_TRANSACTION_BONUS. Reordering or inserting constants changes what a kept int
         * means.
         */
        public static StockTransactionType valueOf(int ordinal) {
            // With four constants the valid range is 0 to 3. An argument of 4 or -1 throws
            // IndexOutOfBoundsException rather than returning null or UNKNOWN.
            if (ordinal < 0 || ordinal >= values().length) {
                throw new IndexOutOfBoundsException("Invalid ordinal");
            }
            return values()[ordinal];
        }
    }

    public void setCashAmount(double cashAmount) {
        this.cashAmount = cashAmount;
    }

    public void setStampTax(double stampTax) {
        this.stampTax = stampTax;
    }

    /**
     * netAmount is not derived from totalAmount, commission, transferFee or stampTax here; it
     * holds whatever value is passed.
     */
    public void setNetAmount(double netAmount) {
        this.netAmount = netAmount;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public void setTransferFee(double transferFee) {
        this.transferFee = transferFee;
    }

    /**
     * costBasis is kept separately from price, and setting either leaves the other untouched.
     */
    public void setCostBasis(double costBasis) {
        this.costBasis = costBasis;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setCreateTime(long time) {
        this.createTime = time;
    }

    public void setSettlementDate(long settlementDate) {
        this.settlementDate = settlementDate;
    }

    public void setShares(double shares) {
        this.shares = shares;
    }

    public void setType(StockTransactionType transactionType) {
        this.type = transactionType;
    }

    public double getPrice() {
        return price;
    }

    public long getSortIndex() {
        return sortIndex;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Reads tradeTime, which is declared after this method. Java allows this because a field's
     * scope is its whole class body, not only the text after its declaration.
     */
    public long getTradeTime() {
        return tradeTime;
    }

    /**
     * 交易时间
     */
    public long tradeTime;

    public long getTransactionId() {
        return transactionId;
    }

    public String getRemark() {
        return remark;
    }

    public long getAccountBookId() {
        return accountBookId;
    }

    public double getCashAmount() {
        return cashAmount;
    }

    public double getStampTax() {
        return stampTax;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public double getCommission() {
        return commission;
    }

    public double getTransferFee() {
        return transferFee;
    }

    public double getCostBasis() {
        return costBasis;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getSettlementDate() {
        return settlementDate;
    }

    public double getShares() {
        return shares;
    }

    public StockTransactionType getType() {
        return type;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * sortIndex is a plain stored value; nothing here assigns or renumbers it.
     */
    public void setSortIndex(long sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setTradeTime(long tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAccountBookId(long accountBookId) {
        this.accountBookId = accountBookId;
    }
}
