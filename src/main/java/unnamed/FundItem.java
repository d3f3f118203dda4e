package unnamed;

/**
 * A fund holding as the fund-hold service hands it out (built from FundAccountVo by
 * InvestFundHoldServiceImpl.toHoldInfo). The holding runs from its created time (first buy) to
 * its modified time (last sell); the share count is set again from the transactions on load.
 */
public class FundItem {
    public long id;
    public String fundCode;
    public long accountId;
    public long createdTime;
    public long modifiedTime;
    public String fundName;
    public double shares;
    public double cost;
    public String remark;
    public int fundType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return fundCode;
    }

    public String getTypeCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getStartTime() {
        return createdTime;
    }

    public long getFirstBuyDate() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getEndTime() {
        return modifiedTime;
    }

    public long getLastSellDate() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getName() {
        return fundName;
    }

    public String getFundName() {
        return fundName;
    }

    public String getTitle() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public double getShareCount() {
        return shares;
    }

    public void setShares(double shares) {
        this.shares = shares;
    }

    public void setHoldShares(double shares) {
        this.shares = shares;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getFundType() {
        return fundType;
    }
}
