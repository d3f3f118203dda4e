package unnamed;

import java.math.BigDecimal;

public class DefaultBase2 extends AccountSummary {
    /**
     * A stock account with its t_account_stock record, in the short forms AccountStockServiceImpl
     * uses (the same as AccountEntity's: b-h read, j-p write).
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
        return createTime;
    }

    public long d() {
        return id;
    }

    public String e() {
        return institutionName;
    }

    public long f() {
        return lastModifyTime;
    }

    public BigDecimal g() {
        return redemptionRate;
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
}
