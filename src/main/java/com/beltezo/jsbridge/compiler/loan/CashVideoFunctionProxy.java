/*
 * Adapts a CashVideoFunction to the script bridge. getMethods advertises a single entry,
 * requestVideoAuthentication at version 2, and providerJsMethod forwards a matching call, together
 * with its BridgeHandler, to the wrapped object. Equality and hash code follow the wrapped object,
 * so two proxies around the same object compare equal.
 */
package com.beltezo.jsbridge.compiler.loan;

import com.beltezo.jsbridge.annotation.ApiGroup;
import com.beltezo.loan.helper.CashVideoFunction;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class CashVideoFunctionProxy implements ScriptMethodProvider {
  private final CashVideoFunction mJSProvider;

  private final ApiGroupInfo[] mProviderMethods = {
    new ApiGroupInfo("requestVideoAuthentication", 2, ApiGroup.NORMAL),};

  public CashVideoFunctionProxy(CashVideoFunction mJSProvider) {
    this.mJSProvider = mJSProvider;
  }

  @Override
  public boolean equals(Object other) {
    if(this == other) return true;
    if(other == null || getClass() != other.getClass()) return false;
    CashVideoFunctionProxy that = (CashVideoFunctionProxy) other;
    if(mJSProvider != null ? !mJSProvider.equals(that.mJSProvider) : that.mJSProvider != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    return mJSProvider != null ? mJSProvider.hashCode() : 0;
  }

  @Override
  public ApiGroupInfo[] getMethods() {
    return mProviderMethods;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean providerJsMethod(BridgeHandler call, String methodName, int methodVersion) {
    // Both the name and the version must match. Version 1, or any other name, falls through to
    // false, which reports the call as unhandled. methodName must not be null, because equals is
    // called on it.
    if(methodName.equals("requestVideoAuthentication") && methodVersion == 2 ) {
        mJSProvider.requestVideoAuthentication(call);
        return true;
      }
    return false;
  }
}
