/*
 * Exposes two versions of the startLiveness script method of a StartLivenessFunction, both in the
 * SENSITIVE group. providerJsMethod uses the version to choose which provider method receives the
 * BridgeHandler. Equality and hashing follow the wrapped provider.
 */
package com.beltezo.jsbridge.compiler.MyMoney;

import com.beltezo.biz.mycashnow.function.StartLivenessFunction;
import com.beltezo.jsbridge.annotation.ApiGroup;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class StartLivenessFunctionProxy implements ScriptMethodProvider {

  private final ApiGroupInfo[] mProviderMethods = {
      new ApiGroupInfo("startLiveness", 1, ApiGroup.SENSITIVE),
      new ApiGroupInfo("startLiveness", 2, ApiGroup.SENSITIVE)
    };

  private final StartLivenessFunction mJSProvider;

  public StartLivenessFunctionProxy(StartLivenessFunction jsProvider) {
    this.mJSProvider = jsProvider;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || StartLivenessFunctionProxy.class != obj.getClass()) {
      return false;
    }
    StartLivenessFunctionProxy other = (StartLivenessFunctionProxy) obj;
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
   * The suffix is reversed from what the version suggests: version 1 calls startLivenessV1 and
   * version 2 calls plain startLiveness. A mismatch returns false, and a null methodName throws.
   */
  @Override public boolean providerJsMethod(BridgeHandler handler, String methodName, int version) {
    if (methodName.equals("startLiveness") && version == 1) {
      mJSProvider.startLivenessV1(handler);
      return true;
    }
    if (methodName.equals("startLiveness") && version == 2) {
      mJSProvider.startLiveness(handler);
      return true;
    }

    return false;
  }
}
