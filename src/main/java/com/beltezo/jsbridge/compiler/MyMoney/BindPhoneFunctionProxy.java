/*
 * Lets script code reach the phone-binding call of a BindPhoneFunction. getMethods advertises the
 * single name and version pair, and providerJsMethod sends a matching call to the wrapped provider
 * along with the BridgeHandler. Two proxies are equal when they wrap equal providers.
 */
package com.beltezo.jsbridge.compiler.MyMoney;

import com.beltezo.biz.mycashnow.function.BindPhoneFunction;
import com.beltezo.jsbridge.annotation.ApiGroup;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class BindPhoneFunctionProxy implements ScriptMethodProvider {

  /**
   * Each entry holds a name, a version and a group, and providerJsMethod accepts exactly these
   * pairs. getMethods returns this same array, so writes into it are seen by later callers.
   */
  private final ApiGroupInfo[] mProviderMethods = {
      new ApiGroupInfo("requestBindPhone", 1, ApiGroup.IMPORTANT)
    };

  private final BindPhoneFunction mJSProvider;

  public BindPhoneFunctionProxy(BindPhoneFunction jsProvider) {
    this.mJSProvider = jsProvider;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || BindPhoneFunctionProxy.class != obj.getClass()) {
      return false;
    }
    BindPhoneFunctionProxy other = (BindPhoneFunctionProxy) obj;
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

  @Override public boolean providerJsMethod(BridgeHandler handler, String methodName, int version) {
    // A null methodName throws here; any other name, or version 2, returns false.
    if (methodName.equals("requestBindPhone") && version == 1) {
      mJSProvider.requestBindPhone(handler);
      return true;
    }

    return false;
  }
}
