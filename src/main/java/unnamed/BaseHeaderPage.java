package unnamed;

import java.math.BigDecimal;

/**
 * The record of a fund account (t_account_fund): the same columns as a stock account's record, and
 * the fund the account holds (name, code, cost, shares, dividend mode, net value and its date) as
 * AccountFundServiceImpl hands it between the account and its record; the DAO stores the columns
 * above only.
 */
public class BaseHeaderPage extends AccountEntity {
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
}
