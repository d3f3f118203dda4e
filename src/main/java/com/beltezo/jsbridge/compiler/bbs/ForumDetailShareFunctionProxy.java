/*
 * Exposes a single script name, requestShare with one argument, from a ForumDetailShareFunction.
 * getMethods publishes that pair as NORMAL, and providerJsMethod forwards the BridgeHandler to the
 * provider's requestShare when both name and count match. Equality and hash code follow the
 * wrapped provider.
 */
package com.beltezo.jsbridge.compiler.bbs;

import com.beltezo.bbs.vendor.js.ForumDetailShareFunction;
import com.beltezo.jsbridge.annotation.ApiGroup;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class ForumDetailShareFunctionProxy implements ScriptMethodProvider {

  private final ApiGroupInfo[] mProviderMethods = {
      new ApiGroupInfo("requestShare", 1, ApiGroup.NORMAL)
  };

  private final ForumDetailShareFunction mJSProvider;

  public ForumDetailShareFunctionProxy(ForumDetailShareFunction JSProvider) {
    mJSProvider = JSProvider;
  }

  @Override
  public boolean providerJsMethod(BridgeHandler callback, String methodName, int paramCount) {
    // For example, ("requestShare", 1) runs the provider and returns true, while ("requestShare",
    // 0) or any other name returns false.
    boolean hasExecuted = false;

    /** Get instance of JS provider and run method. */

    if (methodName.equals("requestShare")
        && paramCount == 1) {
      hasExecuted = true;
      // Only the callback is passed; the count is used to select this branch and is then
      // discarded.
      mJSProvider.requestShare(callback);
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

    ForumDetailShareFunctionProxy target = (ForumDetailShareFunctionProxy) obj;
    // Providers are compared with their own equals, and two null providers count as equal.
    if (mJSProvider != null ? !mJSProvider.equals(target.mJSProvider) : target.mJSProvider != null)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    // A null provider hashes to 0, consistent with the null case in equals.
    return mJSProvider != null ? mJSProvider.hashCode() : 0;
  }
}
