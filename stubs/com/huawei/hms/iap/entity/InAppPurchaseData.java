// Stand-in for Huawei HMS Core (com.huawei.hms / com.huawei.hmf), which no registry serves: one purchase, read from its JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String jsonData) throws JSONException {
        this.json = new JSONObject(jsonData);
    }

    /** 0 purchased, 1 canceled, 2 refunded; -1 initialized. */
    public int getPurchaseState() {
        return json.optInt("purchaseState", -1);
    }

    public int getKind() {
        return json.optInt("kind");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload", null);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", null);
    }

    public String getSubscriptionId() {
        return json.optString("subscriptionId", null);
    }

    public String getOrderID() {
        return json.optString("orderId", null);
    }

    public String getLastOrderId() {
        return json.optString("lastOrderId", null);
    }
}
