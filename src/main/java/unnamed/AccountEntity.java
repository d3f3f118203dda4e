package unnamed;

import java.math.BigDecimal;

/**
 * One investment account's extra row (t_account_info of a stock or fund account): the institution and its
 * subscription and redemption rates, keyed by the account id.
 */
public class AccountEntity {
    public long id;
    public long accountId;
    public String institutionName;
    public BigDecimal redemptionRate;
    public BigDecimal subscriptionRate;
    public long createTime;
    public long lastModifyTime;
    public long clientId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public BigDecimal getRedemptionRate() {
        return redemptionRate;
    }

    public void setRedemptionRate(BigDecimal redemptionRate) {
        this.redemptionRate = redemptionRate;
    }

    public BigDecimal getSubscriptionRate() {
        return subscriptionRate;
    }

    public void setSubscriptionRate(BigDecimal subscriptionRate) {
        this.subscriptionRate = subscriptionRate;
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

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }
}
