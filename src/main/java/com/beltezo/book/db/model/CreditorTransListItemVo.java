package com.beltezo.book.db.model;

import java.math.BigDecimal;

/**
 * One loan transaction in a creditor's list: its amounts (total and still open), type, time, memo,
 * the two accounts it moves between, its repayment status and how many transactions its group has.
 */
public class CreditorTransListItemVo {
    private long transId;
    private int loanType;
    private BigDecimal amount = BigDecimal.ZERO;
    private BigDecimal restAmount = BigDecimal.ZERO;
    private long tradeTime;
    private String memo;
    private long accountId;
    private long otherAccountId;
    private int positionStatus;
    private int groupTransCount;

    public long getTransId() {
        return transId;
    }

    public void setTransId(long transId) {
        this.transId = transId;
    }

    public int getLoanType() {
        return loanType;
    }

    public void setLoanType(int loanType) {
        this.loanType = loanType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getRestAmount() {
        return restAmount;
    }

    public void setRestAmount(BigDecimal restAmount) {
        this.restAmount = restAmount;
    }

    public long getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(long tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getOtherAccountId() {
        return otherAccountId;
    }

    public void setOtherAccountId(long otherAccountId) {
        this.otherAccountId = otherAccountId;
    }

    public int getPositionStatus() {
        return positionStatus;
    }

    public void setPositionStatus(int positionStatus) {
        this.positionStatus = positionStatus;
    }

    public int getGroupTransCount() {
        return groupTransCount;
    }

    public void setGroupTransCount(int groupTransCount) {
        this.groupTransCount = groupTransCount;
    }
}
