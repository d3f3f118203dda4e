/*
 * Wraps a MigrateBookFunction but exposes no script methods at all, so getMethods returns an empty
 * table and providerJsMethod always returns false.
 */
package com.beltezo.jsbridge.compiler.base;

import com.beltezo.vendor.js.MigrateBookFunction;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class MigrateBookFunctionProxy implements ScriptMethodProvider {

  /**
   * The table is empty, not null, so callers can loop over it without a null check.
   */
  private final ApiGroupInfo[] mProviderMethods = new ApiGroupInfo[0];

  private final MigrateBookFunction mJSProvider;

  public MigrateBookFunctionProxy(MigrateBookFunction jsProvider) {
    this.mJSProvider = jsProvider;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || MigrateBookFunctionProxy.class != obj.getClass()) {
      return false;
    }
    MigrateBookFunctionProxy other = (MigrateBookFunctionProxy) obj;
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
   * Every name and version falls through to false, and the wrapped provider is never called.
   */
  @Override public boolean providerJsMethod(BridgeHandler handler, String methodName, int version) {
    

    return false;
  }
}
