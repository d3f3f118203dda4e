/*
 * Wraps a WebTransEventAction for the script bridge with an empty method table. getMethods returns
 * no entries and providerJsMethod returns false for every name and version, so the wrapped object
 * is never called through this proxy.
 */
package com.beltezo.jsbridge.compiler.trans;

import com.beltezo.provider.WebTransEventAction;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class WebTransEventActionProxy implements ScriptMethodProvider {
  private final WebTransEventAction mJSProvider;

  private final ApiGroupInfo[] mProviderMethods = {};

  public WebTransEventActionProxy(WebTransEventAction mJSProvider) {
    this.mJSProvider = mJSProvider;
  }

  @Override
  public boolean equals(Object other) {
    if(this == other) return true;
    if(other == null || getClass() != other.getClass()) return false;
    WebTransEventActionProxy that = (WebTransEventActionProxy) other;
    // Equality follows the wrapped object. A proxy built anew for the same object on each lookup
    // therefore still compares equal and hashes alike.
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
    return false;
  }
}
