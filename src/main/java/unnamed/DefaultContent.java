/*
 * Holds a fund holding's name, code, cost, shares, dividend mode and net value alongside the
 * inherited account fields. Its accessors are plain getters and setters, except two setters that
 * store under other field names.
 */
package unnamed;

import com.beltezo.book.db.model.AccountVo;

import java.math.BigDecimal;

/**
 * A fund account as the fund account service hands it on: the account (accountVo) and the fund it
 * holds. The investment-center upgrade writes its amount (the shares) and the related account.
 */
public class DefaultContent extends AccountSummary {
    public String fundName;
    public String fundCode;
    public BigDecimal cost;
    public BigDecimal shares;
    public int dividendMode;
    public BigDecimal netValue;
    public long netValueDate;

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(BigDecimal cost) {
        this.cost = cost;
    }

    public BigDecimal getShares() {
        return shares;
    }

    public void setShares(BigDecimal shares) {
        this.shares = shares;
    }

    public int getDividendMode() {
        return dividendMode;
    }

    public void setDividendMode(int dividendMode) {
        this.dividendMode = dividendMode;
    }

    public BigDecimal getNetValue() {
        return netValue;
    }

    public void setNetValue(BigDecimal netValue) {
        this.netValue = netValue;
    }

    public long getNetValueDate() {
        return netValueDate;
    }

    public void setNetValueDate(long netValueDate) {
        this.netValueDate = netValueDate;
    }

    /**
     * accountVo is inherited from AccountSummary; these accessors expose it on this type.
     */
    public AccountVo getAccountVo() {
        return accountVo;
    }

    public void setAccountVo(AccountVo accountVo) {
        this.accountVo = accountVo;
    }

    /**
     * The generic amount maps onto shares, so a later setShares overwrites it and getShares reads
     * it back; cost is left untouched.
     */
    public void setAmount(BigDecimal amount) {
        this.shares = amount;
    }

    /**
     * Writes the inherited parentAccountId; this class declares no matching getter.
     */
    public void setRelatedAccountId(long accountId) {
        this.parentAccountId = accountId;
    }
}
