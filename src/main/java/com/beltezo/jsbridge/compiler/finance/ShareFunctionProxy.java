/*
 * Exposes the single requestShare method of a ShareFunction to script callers, passing only the
 * BridgeHandler through when the name is requestShare and the count is 1. Proxies are equal when
 * their wrapped functions are equal, and hash to 0 when that function is null.
 */
package com.beltezo.jsbridge.compiler.finance;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class ShareFunctionProxy implements ScriptMethodProvider {
    private final com.beltezo.finance.provider.function.ShareFunction mJSProvider;
    private final ApiGroupInfo[] mProviderMethods = {
        new ApiGroupInfo("requestShare", 1, com.beltezo.jsbridge.annotation.ApiGroup.NORMAL)
    };
    
    public ShareFunctionProxy(com.beltezo.finance.provider.function.ShareFunction instance) {
        mJSProvider = instance;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass rather than using instanceof keeps equality limited to
        // ShareFunctionProxy instances.
        if (obj == null || ShareFunctionProxy.class != obj.getClass()) {
            return false;
        }
        
        ShareFunctionProxy o = (ShareFunctionProxy) obj;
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
        if (methodName.equals("requestShare") && paramCountWithoutHandler == 1) {
            mJSProvider.requestShare(handler);
            return true;
        }

        // Any other name or count reaches here, and no call is made.
        return false;
    }

    @Override
    public ApiGroupInfo[] getMethods() {
        return mProviderMethods;
    }
}
