/*
 * Exposes the single requestSecurityKeypad method of a SecurityKeypadFunction to script callers,
 * forwarding the BridgeHandler when the name matches with count 1. Equality and hashing follow the
 * wrapped instance, so proxies around equal functions compare equal.
 */
package com.beltezo.jsbridge.compiler.finance;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class SecurityKeypadFunctionProxy implements ScriptMethodProvider {
    private final com.beltezo.finance.provider.function.SecurityKeypadFunction mJSProvider;
    /**
     * One entry, matching the only branch of providerJsMethod.
     */
    private final ApiGroupInfo[] mProviderMethods = {
        new ApiGroupInfo("requestSecurityKeypad", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
    };
    
    public SecurityKeypadFunctionProxy(com.beltezo.finance.provider.function.SecurityKeypadFunction instance) {
        mJSProvider = instance;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SecurityKeypadFunctionProxy.class != obj.getClass()) {
            return false;
        }
        
        SecurityKeypadFunctionProxy o = (SecurityKeypadFunctionProxy) obj;
        // Null-safe: two proxies holding null functions are equal.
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
        // Both the name and the count must match; (requestSecurityKeypad, 2) returns false and
        // makes no call.
        if (methodName.equals("requestSecurityKeypad") && paramCountWithoutHandler == 1) {
            mJSProvider.requestSecurityKeypad(handler);
            return true;
        }

        return false;
    }

    @Override
    public ApiGroupInfo[] getMethods() {
        return mProviderMethods;
    }
}
