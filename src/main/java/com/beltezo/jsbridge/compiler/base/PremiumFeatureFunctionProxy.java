/*
 * Wraps a PremiumFeatureFunction while exposing no script methods: getMethods returns an empty
 * table, and providerJsMethod rejects every call.
 */
package com.beltezo.jsbridge.compiler.base;

import com.beltezo.vendor.js.PremiumFeatureFunction;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class PremiumFeatureFunctionProxy implements ScriptMethodProvider {

  /**
   * An empty array, never null, so callers can iterate over it directly.
   */
  private final ApiGroupInfo[] mProviderMethods = new ApiGroupInfo[0];

  private final PremiumFeatureFunction mJSProvider;

  public PremiumFeatureFunctionProxy(PremiumFeatureFunction jsProvider) {
    this.mJSProvider = jsProvider;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || PremiumFeatureFunctionProxy.class != obj.getClass()) {
      return false;
    }
    PremiumFeatureFunctionProxy other = (PremiumFeatureFunctionProxy) obj;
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
   * The result is always false whatever the arguments, null included, and mJSProvider is never
   * read here.
   */
  @Override public boolean providerJsMethod(BridgeHandler handler, String methodName, int version) {
    

    return false;
  }
}
