/*
 * Exposes a FinanceJsProvider to script callers under a fixed set of names. mProviderMethods lists
 * each exposed name with its parameter count and ApiGroup. providerJsMethod turns a name and count
 * into a call on the wrapped provider, passing the BridgeHandler as the only argument. Two names,
 * requestClientInfo and requestNotificationSetting, each have two entries, and the count alone
 * picks the target. Proxies compare equal and hash alike whenever their wrapped providers are
 * equal.
 */
package com.beltezo.jsbridge.compiler.finance;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class FinanceJsProviderProxy implements ScriptMethodProvider {
    /**
     * The wrapped provider, stored as given by the constructor; every dispatched call goes to it.
     */
    private final com.beltezo.finance.provider.FinanceJsProvider mJSProvider;
    /**
     * Holds 24 entries, one for each branch of providerJsMethod and in the same order, and each
     * count here equals the count that branch tests. A name added in one place only is either
     * listed but never dispatched, or dispatched but never listed.
     */
    private final ApiGroupInfo[] mProviderMethods = {
        new ApiGroupInfo("getVersionCode", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("getVersionName", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestBBS", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestUpdateApp", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("updateOpenAccountState", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("suiShouLoanActivation", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestGeneratePassword", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestUpdateWallet", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestMarket", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestBuy", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestPersonalCenter", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestClientInfo", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestClientInfo", 2, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestApplyCreditCard", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestSaveDate", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestGetDate", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("refreshWalletEntrance", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestNotificationSetting", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestNotificationSetting", 2, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestWalletBackToProductList", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestOpenProfitProduct", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("signPostParams", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestCrossDomainDate", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestHonorTaskState", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
    };
    
    public FinanceJsProviderProxy(com.beltezo.finance.provider.FinanceJsProvider instance) {
        mJSProvider = instance;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class comparison rather than instanceof, so no other ScriptMethodProvider type
        // can equal this one, even one wrapping the same provider.
        if (obj == null || FinanceJsProviderProxy.class != obj.getClass()) {
            return false;
        }
        
        FinanceJsProviderProxy o = (FinanceJsProviderProxy) obj;
        // Null-safe comparison: two proxies with null providers are equal, and a null against a
        // non-null provider is not. Otherwise the provider's own equals decides.
        if ((mJSProvider != null ? !mJSProvider.equals(o.mJSProvider) : o.mJSProvider != null)) {
            return false;
        }
        
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the provider's hash, or 0 for null, so it agrees with equals: equal providers give
        // equal proxy hashes.
        return mJSProvider != null ? mJSProvider.hashCode() : 0;
    }

    @Override
    public boolean providerJsMethod(BridgeHandler handler, String methodName, int paramCountWithoutHandler) {
        // Tests run top to bottom, and the first name-and-count match dispatches and returns true.
        // methodName must be non-null because equals is called on it.
        if (methodName.equals("getVersionCode") && paramCountWithoutHandler == 1) {
            mJSProvider.getVersionCode(handler);
            return true;
        }

        if (methodName.equals("getVersionName") && paramCountWithoutHandler == 1) {
            mJSProvider.getVersionName(handler);
            return true;
        }

        if (methodName.equals("requestBBS") && paramCountWithoutHandler == 1) {
            // Script names need not match the Java names: requestBBS calls openBbs, requestMarket
            // calls openMarketWithSource and requestBuy calls openMarket.
            mJSProvider.openBbs(handler);
            return true;
        }

        if (methodName.equals("requestUpdateApp") && paramCountWithoutHandler == 1) {
            mJSProvider.checkUpgrade(handler);
            return true;
        }

        if (methodName.equals("updateOpenAccountState") && paramCountWithoutHandler == 1) {
            mJSProvider.handleOpenAccountState(handler);
            return true;
        }

        if (methodName.equals("suiShouLoanActivation") && paramCountWithoutHandler == 1) {
            mJSProvider.handleLoanActivation(handler);
            return true;
        }

        if (methodName.equals("requestGeneratePassword") && paramCountWithoutHandler == 1) {
            mJSProvider.generatePassword(handler);
            return true;
        }

        if (methodName.equals("requestUpdateWallet") && paramCountWithoutHandler == 1) {
            mJSProvider.notifyWalletAmountUpdate(handler);
            return true;
        }

        if (methodName.equals("requestMarket") && paramCountWithoutHandler == 1) {
            mJSProvider.openMarketWithSource(handler);
            return true;
        }

        if (methodName.equals("requestBuy") && paramCountWithoutHandler == 1) {
            mJSProvider.openMarket(handler);
            return true;
        }

        if (methodName.equals("requestPersonalCenter") && paramCountWithoutHandler == 1) {
            mJSProvider.openMainPage(handler);
            return true;
        }

        // Example: (requestClientInfo, 2) fails this test on the count and matches the next one,
        // so getAppInfoCompat runs. (requestClientInfo, 3) matches neither and ends at return
        // false.
        if (methodName.equals("requestClientInfo") && paramCountWithoutHandler == 1) {
            mJSProvider.getAppInfo(handler);
            return true;
        }

        if (methodName.equals("requestClientInfo") && paramCountWithoutHandler == 2) {
            mJSProvider.getAppInfoCompat(handler);
            return true;
        }

        if (methodName.equals("requestApplyCreditCard") && paramCountWithoutHandler == 1) {
            mJSProvider.openUrl(handler);
            return true;
        }

        if (methodName.equals("requestSaveDate") && paramCountWithoutHandler == 1) {
            mJSProvider.saveStoredValue(handler);
            return true;
        }

        if (methodName.equals("requestGetDate") && paramCountWithoutHandler == 1) {
            mJSProvider.getStoredValue(handler);
            return true;
        }

        if (methodName.equals("refreshWalletEntrance") && paramCountWithoutHandler == 1) {
            mJSProvider.notifyWalletMoneyEntryUpdate(handler);
            return true;
        }

        // Same overload split as requestClientInfo: count 1 goes to openAppSettings and count 2 to
        // openAppSettingsCompat.
        if (methodName.equals("requestNotificationSetting") && paramCountWithoutHandler == 1) {
            mJSProvider.openAppSettings(handler);
            return true;
        }

        if (methodName.equals("requestNotificationSetting") && paramCountWithoutHandler == 2) {
            mJSProvider.openAppSettingsCompat(handler);
            return true;
        }

        if (methodName.equals("requestWalletBackToProductList") && paramCountWithoutHandler == 1) {
            mJSProvider.openWalletDetail(handler);
            return true;
        }

        if (methodName.equals("requestOpenProfitProduct") && paramCountWithoutHandler == 1) {
            mJSProvider.openProduct(handler);
            return true;
        }

        if (methodName.equals("signPostParams") && paramCountWithoutHandler == 1) {
            mJSProvider.requestSignInfo(handler);
            return true;
        }

        if (methodName.equals("requestCrossDomainDate") && paramCountWithoutHandler == 1) {
            mJSProvider.requestCrossDomain(handler);
            return true;
        }

        if (methodName.equals("requestHonorTaskState") && paramCountWithoutHandler == 1) {
            mJSProvider.handleExpiredApi(handler);
            return true;
        }

        // Reached for any unlisted name, or for a listed name with an unlisted count such as
        // (getVersionCode, 2). Nothing is called on the provider.
        return false;
    }

    @Override
    public ApiGroupInfo[] getMethods() {
        // Returns the field itself rather than a copy, so a caller that writes into the array
        // changes what later calls see.
        return mProviderMethods;
    }
}
