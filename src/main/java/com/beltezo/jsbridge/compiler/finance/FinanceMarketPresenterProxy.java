/*
 * Exposes six handlers of a FinanceMarketPresenter to script callers, each under one name with
 * count 1. providerJsMethod forwards a matching name to the wrapped presenter with the
 * BridgeHandler as the only argument, and getMethods reports the same six entries. Equality and
 * hashing follow the wrapped presenter.
 */
package com.beltezo.jsbridge.compiler.finance;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class FinanceMarketPresenterProxy implements ScriptMethodProvider {
    private final com.beltezo.finance.biz.market.FinanceMarketPresenter mJSProvider;
    /**
     * Each entry matches one branch of providerJsMethod. Names differ from the Java targets; for
     * example, closeView runs handleFinishEvent and barStyle runs handleFragmentEvent.
     */
    private final ApiGroupInfo[] mProviderMethods = {
        new ApiGroupInfo("getBackClose", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("switchFinanceTab", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("closeView", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("requestBindBackAction", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("enablePullRefresh", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
        , new ApiGroupInfo("barStyle", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
    };
    
    public FinanceMarketPresenterProxy(com.beltezo.finance.biz.market.FinanceMarketPresenter instance) {
        mJSProvider = instance;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match, so only another FinanceMarketPresenterProxy can be equal.
        if (obj == null || FinanceMarketPresenterProxy.class != obj.getClass()) {
            return false;
        }
        
        FinanceMarketPresenterProxy o = (FinanceMarketPresenterProxy) obj;
        if ((mJSProvider != null ? !mJSProvider.equals(o.mJSProvider) : o.mJSProvider != null)) {
            return false;
        }
        
        return true;
    }

    @Override
    public int hashCode() {
        // Gives 0 when the presenter is null, which matches how equals treats two null presenters.
        return mJSProvider != null ? mJSProvider.hashCode() : 0;
    }

    @Override
    public boolean providerJsMethod(BridgeHandler handler, String methodName, int paramCountWithoutHandler) {
        // Every branch also requires a count of exactly 1, so (closeView, 2) skips them all and
        // returns false without touching the presenter.
        if (methodName.equals("getBackClose") && paramCountWithoutHandler == 1) {
            mJSProvider.handleBackCloseEvent(handler);
            return true;
        }

        if (methodName.equals("switchFinanceTab") && paramCountWithoutHandler == 1) {
            mJSProvider.handleTabSwitchEvent(handler);
            return true;
        }

        if (methodName.equals("closeView") && paramCountWithoutHandler == 1) {
            mJSProvider.handleFinishEvent(handler);
            return true;
        }

        if (methodName.equals("requestBindBackAction") && paramCountWithoutHandler == 1) {
            mJSProvider.handleActionEvent(handler);
            return true;
        }

        if (methodName.equals("enablePullRefresh") && paramCountWithoutHandler == 1) {
            mJSProvider.handleEnableEvent(handler);
            return true;
        }

        if (methodName.equals("barStyle") && paramCountWithoutHandler == 1) {
            mJSProvider.handleFragmentEvent(handler);
            return true;
        }

        return false;
    }

    @Override
    public ApiGroupInfo[] getMethods() {
        // Hands out the internal array, not a copy.
        return mProviderMethods;
    }
}
