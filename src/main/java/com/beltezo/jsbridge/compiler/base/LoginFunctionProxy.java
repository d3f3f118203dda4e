/*
 * Lets script code reach two login calls on a LoginFunction. Both pairs use version 1, and
 * providerJsMethod hands the BridgeHandler to the matching provider method. Two proxies are equal
 * when they wrap equal providers, or when both wrap null.
 */
package com.beltezo.jsbridge.compiler.base;

import com.beltezo.jsbridge.annotation.ApiGroup;
import com.beltezo.vendor.js.LoginFunction;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class LoginFunctionProxy implements ScriptMethodProvider {

  /**
   * Both entries are NORMAL and version 1, and each has a branch in providerJsMethod.
   */
  private final ApiGroupInfo[] mProviderMethods = {
      new ApiGroupInfo("requestLogin", 1, ApiGroup.NORMAL),
      new ApiGroupInfo("requestAutoLoginIn", 1, ApiGroup.NORMAL)
    };

  private final LoginFunction mJSProvider;

  public LoginFunctionProxy(LoginFunction jsProvider) {
    this.mJSProvider = jsProvider;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || LoginFunctionProxy.class != obj.getClass()) {
      return false;
    }
    LoginFunctionProxy other = (LoginFunctionProxy) obj;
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
   * The branches are tried in order. For example, "requestLogin" with version 2 misses both and
   * returns false, and a null methodName throws on the first equals.
   */
  @Override public boolean providerJsMethod(BridgeHandler handler, String methodName, int version) {
    if (methodName.equals("requestLogin") && version == 1) {
      mJSProvider.requestLogin(handler);
      return true;
    }
    if (methodName.equals("requestAutoLoginIn") && version == 1) {
      mJSProvider.requestAutoLoginIn(handler);
      return true;
    }

    return false;
  }
}
