/*
 * Exposes one callback-registration method of a PrecisionTaskCompletedCbFunction to script code.
 * getMethods advertises the pair, and providerJsMethod forwards a matching call with its
 * BridgeHandler to the provider. Equality and hashing depend only on the wrapped provider.
 */
package com.beltezo.jsbridge.compiler.base;

import com.beltezo.jsbridge.annotation.ApiGroup;
import com.beltezo.vendor.js.PrecisionTaskCompletedCbFunction;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class PrecisionTaskCompletedCbFunctionProxy implements ScriptMethodProvider {

  /**
   * One NORMAL entry at version 1, mirrored by the single branch in providerJsMethod.
   */
  private final ApiGroupInfo[] mProviderMethods = {
      new ApiGroupInfo("setPrecisionTaskCompletedCallback", 1, ApiGroup.NORMAL)
    };

  private final PrecisionTaskCompletedCbFunction mJSProvider;

  public PrecisionTaskCompletedCbFunctionProxy(PrecisionTaskCompletedCbFunction jsProvider) {
    this.mJSProvider = jsProvider;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || PrecisionTaskCompletedCbFunctionProxy.class != obj.getClass()) {
      return false;
    }
    PrecisionTaskCompletedCbFunctionProxy other = (PrecisionTaskCompletedCbFunctionProxy) obj;
    if (mJSProvider == null ? other.mJSProvider != null : !mJSProvider.equals(other.mJSProvider)) {
      return false;
    }
    return true;
  }

  @Override public int hashCode() {
    return mJSProvider != null ? mJSProvider.hashCode() : 0;
  }

  @Override public ApiGroupInfo[] getMethods() {
    return mProviderMethods;
  }

  /**
   * Only this exact name at version 1 matches. Version 2 returns false, and a null methodName
   * throws.
   */
  @Override public boolean providerJsMethod(BridgeHandler handler, String methodName, int version) {
    if (methodName.equals("setPrecisionTaskCompletedCallback") && version == 1) {
      mJSProvider.setPrecisionTaskCompletedCallback(handler);
      return true;
    }

    return false;
  }
}
