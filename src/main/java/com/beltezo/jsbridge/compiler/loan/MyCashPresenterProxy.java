/*
 * Wraps a MyCashPresenter for the script bridge but exposes no methods. getMethods returns an
 * empty array and providerJsMethod returns false for every call, so the presenter is never invoked
 * through this proxy.
 */
package com.beltezo.jsbridge.compiler.loan;

import com.beltezo.loan.biz.presenter.MyCashPresenter;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class MyCashPresenterProxy implements ScriptMethodProvider {
  private final MyCashPresenter mJSProvider;

  private final ApiGroupInfo[] mProviderMethods = {};

  public MyCashPresenterProxy(MyCashPresenter mJSProvider) {
    this.mJSProvider = mJSProvider;
  }

  @Override
  public boolean equals(Object other) {
    if(this == other) return true;
    if(other == null || getClass() != other.getClass()) return false;
    MyCashPresenterProxy that = (MyCashPresenterProxy) other;
    // Two proxies that both wrap null are equal, and hashCode returns 0 for them, which keeps
    // equals and hashCode consistent.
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
