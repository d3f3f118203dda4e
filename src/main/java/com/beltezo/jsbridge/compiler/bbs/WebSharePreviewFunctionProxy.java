/*
 * Wraps a WebSharePreviewFunction as a script provider that exposes no methods: its method list is
 * empty and every dispatch request is refused. Equality and hashing follow the wrapped instance,
 * so proxies around equal functions compare equal.
 */
package com.beltezo.jsbridge.compiler.bbs;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class WebSharePreviewFunctionProxy implements ScriptMethodProvider {
    private final com.beltezo.bbs.vendor.js.WebSharePreviewFunction mJSProvider;
    /**
     * Zero-length, so getMethods reports nothing to register for this provider.
     */
    private final ApiGroupInfo[] mProviderMethods = new ApiGroupInfo[0];
    
    public WebSharePreviewFunctionProxy(com.beltezo.bbs.vendor.js.WebSharePreviewFunction instance) {
        mJSProvider = instance;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || WebSharePreviewFunctionProxy.class != obj.getClass()) {
            return false;
        }
        
        WebSharePreviewFunctionProxy o = (WebSharePreviewFunctionProxy) obj;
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
        // Returns false for every name and count, which agrees with the empty list from
        // getMethods.
        return false;
    }

    @Override
    public ApiGroupInfo[] getMethods() {
        return mProviderMethods;
    }
}
