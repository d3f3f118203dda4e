/*
 * Holds one fund trade as mutable public fields with matching getters and setters, none of which
 * check or derive values, so direct field access and the accessors read and write the same state.
 * The nested FundTransactionType enum maps integer ordinals back to constants and supplies display
 * text for the two bonus kinds. On a fresh object the numbers are 0, remark is null, and type is
 * null rather than FUND_TRANSACTION_UNKNOWN until setType is called.
 */
package com.beltezo.book.db.model.invest;

import com.beltezo.book.R;

import unnamed.BaseApplication;

/**
 * 基金交易
 */
public class FundTransaction {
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
     * 账本Id
     */
    public long accountBookId;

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
    public FundTransactionType type;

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
     * 基金交易枚举
     */
    public enum FundTransactionType {
        /**
         * 不明类型
         */
        FUND_TRANSACTION_UNKNOWN,
        /**
         * 买入
         */
        FUND_TRANSACTION_BUY,
        /**
         * 卖出
         */
        FUND_TRANSACTION_SELL,
        /**
         * 分红
         */
        FUND_TRANSACTION_BONUS,
        /**
         * 分红转投资
         */
        FUND_TRANSACTION_BONUS_BUY,
        /**
         * Ordinal 5 is the last constant, so valid ordinals run from 0 to 5. It has no display
         * text in stringOf.
         */
        FUND_TRANSACTION_ADJUST;

        /**
         * Returns localized text, read through the static application instance, for
         * FUND_TRANSACTION_BONUS and FUND_TRANSACTION_BONUS_BUY only. Every other constant, and
         * null, gives an empty string. The checks use ==, so a null argument falls through without
         * an exception.
         */
        public static String stringOf(FundTransactionType transactionType) {
            if (transactionType == FUND_TRANSACTION_BONUS) {
                return BaseApplication.application.getString(R.string.FundTransactionType_bonus_text);
            } else if (transactionType == FUND_TRANSACTION_BONUS_BUY) {
                return BaseApplication.application.getString(R.string.FundTransactionType_bonus_buy_text);
            } else {
                return "";
            }
        }

        /**
         * Overloads the built-in valueOf(String) to turn an ordinal back into a constant, so the
         * result depends on declaration order. Inserting or reordering constants changes what an
         * int kept from before maps to. For example, 2 gives FUND_TRANSACTION_SELL and 4 gives
         * FUND_TRANSACTION_BONUS_BUY.
         */
        public static FundTransactionType valueOf(int ordinal) {
            // Rejects anything outside 0 to values().length - 1. With six constants, -1 or 6
            // throws IndexOutOfBoundsException instead of returning null.
            if (ordinal < 0 || ordinal >= values().length) {
                throw new IndexOutOfBoundsException("Invalid ordinal");
            }
            return values()[ordinal];
        }
    }

    /**
     * Each setter stores the value as given. totalAmount is never computed from price, shares, fee
     * or tax anywhere in this class.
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

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setSettlementDate(long settlementDate) {
        this.settlementDate = settlementDate;
    }

    public void setCreateTime(long time) {
        this.createTime = time;
    }

    public void setType(FundTransactionType transactionType) {
        this.type = transactionType;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public double getPrice() {
        return price;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public double getNetValue() {
        return netValue;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getTradeTime() {
        return tradeTime;
    }

    public long getFundAccountId() {
        return fundAccountId;
    }

    public FundTransactionType getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public long getAccountBookId() {
        return accountBookId;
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

    public double getTax() {
        return tax;
    }

    public long getSettlementDate() {
        return settlementDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setNetValue(double netValue) {
        this.netValue = netValue;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setTradeTime(long tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setFundAccountId(long fundAccountId) {
        this.fundAccountId = fundAccountId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAccountBookId(long accountBookId) {
        this.accountBookId = accountBookId;
    }

    public void setShares(double shares) {
        this.shares = shares;
    }
}
