/*
 * Exposes four methods of a ScanIdCardFunction to script callers under two names, each registered
 * for counts 1 and 2. providerJsMethod picks the target by both name and count, sending count 2 to
 * the V2 method of the same name. Each branch passes just the BridgeHandler. Equality and hashing
 * follow the wrapped instance.
 */
package com.beltezo.jsbridge.compiler.finance;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class ScanIdCardFunctionProxy implements ScriptMethodProvider {
    private final com.beltezo.finance.provider.function.ScanIdCardFunction mJSProvider;
    /**
     * All four entries are tagged ApiGroup.SENSITIVE, unlike the NORMAL entries of the other
     * proxies. The names and counts mirror the four branches of providerJsMethod.
     */
    private final ApiGroupInfo[] mProviderMethods = {
        new ApiGroupInfo("startScanFrontIdCard", 1, com.beltezo.jsbridge.annotation.ApiGroup.SENSITIVE)
        , new ApiGroupInfo("startScanFrontIdCard", 2, com.beltezo.jsbridge.annotation.ApiGroup.SENSITIVE)
        , new ApiGroupInfo("startScanBackIdCard", 1, com.beltezo.jsbridge.annotation.ApiGroup.SENSITIVE)
        , new ApiGroupInfo("startScanBackIdCard", 2, com.beltezo.jsbridge.annotation.ApiGroup.SENSITIVE)
    };
    
    public ScanIdCardFunctionProxy(com.beltezo.finance.provider.function.ScanIdCardFunction instance) {
        mJSProvider = instance;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ScanIdCardFunctionProxy.class != obj.getClass()) {
            return false;
        }
        
        ScanIdCardFunctionProxy o = (ScanIdCardFunctionProxy) obj;
        if ((mJSProvider != null ? !mJSProvider.equals(o.mJSProvider) : o.mJSProvider != null)) {
            return false;
        }
        
        return true;
    }

    @Override
    public int hashCode() {
        return mJSProvider != null ? mJSProvider.hashCode() : 0;
    }

    @Override
    public boolean providerJsMethod(BridgeHandler handler, String methodName, int paramCountWithoutHandler) {
        // Example: (startScanFrontIdCard, 2) fails here on the count and matches the next branch,
        // so startScanFrontIdCardV2 runs. Any count other than 1 or 2 falls through to false.
        if (methodName.equals("startScanFrontIdCard") && paramCountWithoutHandler == 1) {
            mJSProvider.startScanFrontIdCard(handler);
            return true;
        }

        if (methodName.equals("startScanFrontIdCard") && paramCountWithoutHandler == 2) {
            mJSProvider.startScanFrontIdCardV2(handler);
            return true;
        }

        if (methodName.equals("startScanBackIdCard") && paramCountWithoutHandler == 1) {
            mJSProvider.startScanBackIdCard(handler);
            return true;
        }

        if (methodName.equals("startScanBackIdCard") && paramCountWithoutHandler == 2) {
            mJSProvider.startScanBackIdCardV2(handler);
            return true;
        }

        return false;
    }

    @Override
    public ApiGroupInfo[] getMethods() {
        // Returns the internal array itself.
        return mProviderMethods;
    }
}
