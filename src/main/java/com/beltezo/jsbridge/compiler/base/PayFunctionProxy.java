/*
 * Wraps a PayFunction without exposing any script methods: the table is empty and every dispatch
 * attempt reports no match.
 */
package com.beltezo.jsbridge.compiler.base;

import com.beltezo.vendor.js.PayFunction;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class PayFunctionProxy implements ScriptMethodProvider {

  /**
   * Zero entries, so nothing from this provider is ever advertised to script callers.
   */
  private final ApiGroupInfo[] mProviderMethods = new ApiGroupInfo[0];

  private final PayFunction mJSProvider;

  public PayFunctionProxy(PayFunction jsProvider) {
    this.mJSProvider = jsProvider;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || PayFunctionProxy.class != obj.getClass()) {
      return false;
    }
    PayFunctionProxy other = (PayFunctionProxy) obj;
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
   * The arguments are ignored, so even a null methodName returns false without throwing.
   */
  @Override public boolean providerJsMethod(BridgeHandler handler, String methodName, int version) {
    

    return false;
  }
}
