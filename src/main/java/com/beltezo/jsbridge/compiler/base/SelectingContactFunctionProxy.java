/*
 * Exposes a SelectingContactFunction to script calls under one name, requestSelectingContact,
 * overloaded by argument count. The bridge reads the name and count pairs from getMethods, then
 * calls providerJsMethod with a name and a count. A count of 2 reaches requestSelectingContactV2
 * and a count of 1 reaches requestSelectingContact, each receiving only the BridgeHandler. equals
 * and hashCode follow the wrapped provider.
 */
package com.beltezo.jsbridge.compiler.base;

import com.beltezo.jsbridge.annotation.ApiGroup;
import com.beltezo.vendor.js.SelectingContactFunction;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class SelectingContactFunctionProxy implements ScriptMethodProvider {

  /**
   * Both entries share a name and differ only in count, so a lookup must match both fields, not
   * the name alone.
   */
  private final ApiGroupInfo[] mProviderMethods = {
      new ApiGroupInfo("requestSelectingContact", 2, ApiGroup.NORMAL), 
      new ApiGroupInfo("requestSelectingContact", 1, ApiGroup.NORMAL)
  };

  private final SelectingContactFunction mJSProvider;

  public SelectingContactFunctionProxy(SelectingContactFunction JSProvider) {
    mJSProvider = JSProvider;
  }

  @Override
  public boolean providerJsMethod(BridgeHandler callback, String methodName, int paramCount) {
    // Stays false unless a branch matches. For example, ("requestSelectingContact", 3) matches
    // neither branch, so the method returns false without calling the provider.
    boolean hasExecuted = false;

    /** Get instance of JS provider and run method. */

    if (methodName.equals("requestSelectingContact")
        && paramCount == 2) {
      hasExecuted = true;
      mJSProvider.requestSelectingContactV2(callback);
    }
    else
    
    if (methodName.equals("requestSelectingContact")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.requestSelectingContact(callback);
    }

    return hasExecuted;
  }

  @Override
  public ApiGroupInfo[] getMethods() {
    return mProviderMethods;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;

    SelectingContactFunctionProxy target = (SelectingContactFunctionProxy) obj;
    // Two proxies wrapping the same provider compare equal, so a hash-based set or map holds them
    // as one entry.
    if (mJSProvider != null ? !mJSProvider.equals(target.mJSProvider) : target.mJSProvider != null)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    return mJSProvider != null ? mJSProvider.hashCode() : 0;
  }
}
