/*
 * Adapts a ScanQrCodeFunction to ScriptMethodProvider with an empty method table. getMethods
 * returns a zero-length array, and providerJsMethod returns false for every name and count without
 * ever calling the wrapped provider.
 */
package com.beltezo.jsbridge.compiler.base;

import com.beltezo.vendor.js.ScanQrCodeFunction;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class ScanQrCodeFunctionProxy implements ScriptMethodProvider {

  /**
   * Zero entries, so this proxy advertises no script names.
   */
  private final ApiGroupInfo[] mProviderMethods = {
      
  };

  private final ScanQrCodeFunction mJSProvider;

  /**
   * The provider is stored as given; null is accepted and only affects equals and hashCode,
   * because nothing else here dereferences it.
   */
  public ScanQrCodeFunctionProxy(ScanQrCodeFunction JSProvider) {
    mJSProvider = JSProvider;
  }

  @Override
  public boolean providerJsMethod(BridgeHandler callback, String methodName, int paramCount) {
    // No branch ever sets this flag, so every call reports that nothing was handled.
    boolean hasExecuted = false;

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

    ScanQrCodeFunctionProxy target = (ScanQrCodeFunctionProxy) obj;
    if (mJSProvider != null ? !mJSProvider.equals(target.mJSProvider) : target.mJSProvider != null)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    return mJSProvider != null ? mJSProvider.hashCode() : 0;
  }
}
