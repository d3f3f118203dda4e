package unnamed;

import java.math.BigDecimal;

public class StockAccountItem extends AccountSummary {
    /**
     * A stock account with its t_account_stock record, in the short forms AccountStockServiceImpl
     * uses (j-p write as AccountEntity's; the reads c, f and g are the client id and the two rates,
     * as buildAccountEntity pairs them with j, o and p).
     */
    public long clientId;
    public long createTime;
    public long id;
    public String institutionName;
    public long lastModifyTime;
    public BigDecimal redemptionRate;
    public BigDecimal subscriptionRate;

    public long b() {
        return clientId;
    }

    public long c() {
        return clientId;
    }

    public long d() {
        return id;
    }

    public String e() {
        return institutionName;
    }

    public BigDecimal f() {
        return redemptionRate;
    }

    public BigDecimal g() {
        return subscriptionRate;
    }

    public BigDecimal h() {
        return subscriptionRate;
    }

    public void j(long clientId) {
        this.clientId = clientId;
    }

    public void k(long createTime) {
        this.createTime = createTime;
    }

    public void l(long id) {
        this.id = id;
    }

    public void m(String institutionName) {
        this.institutionName = institutionName;
    }

    public void n(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void o(BigDecimal redemptionRate) {
        this.redemptionRate = redemptionRate;
    }

    public void p(BigDecimal subscriptionRate) {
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
