/*
 * Holds one stock trade, together with its stock account, stock code and stock name, as public
 * fields with plain getters and setters. It adds stockAccountId, sourceId, otherFee, stockCode,
 * stockName and memo to what StockTransaction carries. It has no tradeTime, so settlementDate,
 * createTime and updateTime are its only time values. The type reuses
 * StockTransaction.StockTransactionType and its ordinal mapping, and no method computes, validates
 * or syncs fields.
 */
package com.beltezo.book.db.model.invest;

/**
 * 股票交易对象
 */
public class StockTransactionRecord {
    /**
     * 交易ID
     */
    public long transactionId;

    /**
     * 股票账户ID
     */
    public long stockAccountId;

    /**
     * 所拥有的股票ID
     */
    public long sourceId;

    /**
     * 交易物理主键
     */
    public long ownerId;

    /**
     * 账本标示
     */
    public long accountBookId;

    /**
     * 交易类型, BUY(买), SELL(卖), BONUS(分红)
     */
    public StockTransaction.StockTransactionType type;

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
     * 其他费用
     */
    public double otherFee;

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
     * 股票CODE
     */
    public String stockCode;

    /**
     * 股票名称
     */
    public String stockName;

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

    /**
     * 系统默认的顺序号
     */
    public long sortIndex;

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setSortIndex(long sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setStockAccountId(long stockAccountId) {
        this.stockAccountId = stockAccountId;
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

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setShares(double shares) {
        this.shares = shares;
    }

    public void setStampTax(double stampTax) {
        this.stampTax = stampTax;
    }

    /**
     * netAmount is stored as given; this class never subtracts otherFee or the other fee fields
     * from any total.
     */
    public void setNetAmount(double netAmount) {
        this.netAmount = netAmount;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    /**
     * memo is independent of remark: both start null, and changing one does not touch the other.
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setTransferFee(double transferFee) {
        this.transferFee = transferFee;
    }

    /**
     * cashAmount and totalAmount are stored separately, and no setter keeps the two in step.
     */
    public void setCashAmount(double cashAmount) {
        this.cashAmount = cashAmount;
    }

    public double getOtherFee() {
        return otherFee;
    }

    /**
     * otherFee exists only on the record. StockTransaction has no matching field, so a value set
     * here has no place to go in a StockTransaction.
     */
    public void setOtherFee(double otherFee) {
        this.otherFee = otherFee;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setSettlementDate(long settlementDate) {
        this.settlementDate = settlementDate;
    }

    public void setCostBasis(double costBasis) {
        this.costBasis = costBasis;
    }

    /**
     * Accepts null. type starts as null rather than STOCK_TRANSACTION_UNKNOWN, so readers of
     * getType must allow for null.
     */
    public void setType(StockTransaction.StockTransactionType transactionType) {
        this.type = transactionType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getPrice() {
        return price;
    }

    public long getSourceId() {
        return sourceId;
    }

    public String getStockCode() {
        return stockCode;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    /**
     * Returns sortIndex as stored; nothing here assigns it or orders records by it.
     */
    public long getSortIndex() {
        return sortIndex;
    }

    public long getStockAccountId() {
        return stockAccountId;
    }

    public StockTransaction.StockTransactionType getType() {
        return type;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public String getRemark() {
        return remark;
    }

    public long getAccountBookId() {
        return accountBookId;
    }

    public String getStockName() {
        return stockName;
    }

    public double getShares() {
        return shares;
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

    public String getMemo() {
        return memo;
    }

    public double getTransferFee() {
        return transferFee;
    }

    public double getCashAmount() {
        return cashAmount;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getSettlementDate() {
        return settlementDate;
    }

    public double getCostBasis() {
        return costBasis;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * sourceId and stockAccountId are separate ids. Neither setter fills the other, and both read
     * 0 until set.
     */
    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * stockCode and stockName start as null, and neither is looked up from the other or from
     * sourceId.
     */
    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }
}
