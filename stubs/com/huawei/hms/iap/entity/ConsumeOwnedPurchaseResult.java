// Stand-in for Huawei HMS Core (com.huawei.hms / com.huawei.hmf), which no registry serves: the answer to a consume request.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
