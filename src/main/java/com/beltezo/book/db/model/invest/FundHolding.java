package com.beltezo.book.db.model.invest;

/**
 * A fund held in the book (t_fund_holding): FID, fund code and type, the bought and sold amounts
 * and shares, memo, create/modify times and the client id.
 */
public class FundHolding {

    private long id;
    private String fundCode;
    private int fundType;
    private double buyAmount;
    private double buyShares;
    private double sellAmount;
    private double sellShares;
    private String memo;
    private long createTime;
    private long lastModifyTime;
    private long clientId;
    /** The fund's name for display; not a column of t_fund_holding (the search pages fill it). */
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The fund account (the holding's FID) its trades are recorded under. */
    public long getFundAccountId() {
        return id;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getCode() {
        return fundCode;
    }

    public void setCode(String code) {
        this.fundCode = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFundType() {
        return fundType;
    }

    public void setFundType(int fundType) {
        this.fundType = fundType;
    }

    public double getBuyAmount() {
        return buyAmount;
    }

    public void setBuyAmount(double buyAmount) {
        this.buyAmount = buyAmount;
    }

    public double getBuyShares() {
        return buyShares;
    }

    public void setBuyShares(double buyShares) {
        this.buyShares = buyShares;
    }

    public double getSellAmount() {
        return sellAmount;
    }

    public void setSellAmount(double sellAmount) {
        this.sellAmount = sellAmount;
    }

    public double getSellShares() {
        return sellShares;
    }

    public void setSellShares(double sellShares) {
        this.sellShares = sellShares;
    }

    /** Shares bought; less {@link #getCost()} gives the shares still held. */
    public double getMarketValue() {
        return buyShares;
    }

    /** Shares sold. */
    public double getCost() {
        return sellShares;
    }

    public double getCostValue() {
        return sellShares;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public long getUpdateTime() {
        return lastModifyTime;
    }

    public void setUpdateTime(long updateTime) {
        this.lastModifyTime = updateTime;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }
}
