// Stand-in for Huawei HMS Core (com.huawei.hms / com.huawei.hmf), which no registry serves: in-app purchases without a Huawei ID: the user is not signed in, so
// nothing can be bought (60050, with no sign-in screen to offer) and nothing is owned (unpaid).
package com.huawei.hms.iap;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

public final class Iap {
    /** OrderStatusCode.ORDER_HWID_NOT_LOGIN */
    public static final int ORDER_HWID_NOT_LOGIN = 60050;
    /** OrderStatusCode.ORDER_STATE_FAILED */
    public static final int ORDER_STATE_FAILED = -1;

    private Iap() {
    }

    public static IapClient getIapClient(Context context) {
        return new IapClient() {
            private <T> Task<T> notSignedIn() {
                return Task.forException(new IapApiException(new Status(ORDER_HWID_NOT_LOGIN, "not signed in")));
            }

            @Override
            public Task<IsEnvReadyResult> isEnvReady() {
                return notSignedIn();
            }

            @Override
            public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
                return Task.forResult(new OwnedPurchasesResult());
            }

            @Override
            public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
                return notSignedIn();
            }

            @Override
            public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
                return notSignedIn();
            }

            @Override
            public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
                return new PurchaseResultInfo(ORDER_STATE_FAILED);
            }
        };
    }
}
