package unnamed;

import java.math.BigDecimal;

public class StockAccountItem extends AccountSummary {
    /**
     * A stock account with its t_account_stock record, with the accessors AccountStockServiceImpl
     * copies to and from AccountEntity.
     */
    public long clientId;
    public long createTime;
    public long id;
    public String institutionName;
    public long lastModifyTime;
    public BigDecimal redemptionRate;
    public BigDecimal subscriptionRate;

    public long getClientId() {
        return clientId;
    }

    public long getId() {
        return id;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public BigDecimal getRedemptionRate() {
        return redemptionRate;
    }

    public BigDecimal getSubscriptionRate() {
        return subscriptionRate;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setRedemptionRate(BigDecimal redemptionRate) {
        this.redemptionRate = redemptionRate;
    }

    public void setSubscriptionRate(BigDecimal subscriptionRate) {
        this.subscriptionRate = subscriptionRate;
    }

    // The forms the investment-center upgrade writes: the related account, the amount.

    public void setRelatedAccountId(long accountId) {
        this.parentAccountId = accountId;
    }

    public void setAmount(BigDecimal amount) {
        this.totalAmount = amount;
    }
}
