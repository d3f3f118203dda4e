// Stand-in for Huawei HMS Core (com.huawei.hms / com.huawei.hmf), which no registry serves: a query of owned purchases.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
