/*
 * Lets script code reach two calls on a MainJsProvider. Each advertised name and version pair in
 * the table has its own branch in providerJsMethod, which passes the BridgeHandler to the wrapped
 * provider. Equality and hashing depend only on the wrapped provider.
 */
package com.beltezo.jsbridge.compiler.MyMoney;

import com.beltezo.jsbridge.annotation.ApiGroup;
import com.beltezo.provider.MainJsProvider;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class MainJsProviderProxy implements ScriptMethodProvider {

  /**
   * One entry is IMPORTANT and the other NORMAL; the group is only recorded here, and
   * providerJsMethod never reads it.
   */
  private final ApiGroupInfo[] mProviderMethods = {
      new ApiGroupInfo("requestBindQQ", 1, ApiGroup.IMPORTANT),
      new ApiGroupInfo("requestAddBottomboardItem", 1, ApiGroup.NORMAL)
    };

  private final MainJsProvider mJSProvider;

  public MainJsProviderProxy(MainJsProvider jsProvider) {
    this.mJSProvider = jsProvider;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || MainJsProviderProxy.class != obj.getClass()) {
      return false;
    }
    MainJsProviderProxy other = (MainJsProviderProxy) obj;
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
   * The branches are tried in order and the first match returns true. Both accept only version 1,
   * so for example "requestBindQQ" with version 2 returns false, and a null methodName throws.
   */
  @Override public boolean providerJsMethod(BridgeHandler handler, String methodName, int version) {
    if (methodName.equals("requestBindQQ") && version == 1) {
      mJSProvider.requestBindQQ(handler);
      return true;
    }
    if (methodName.equals("requestAddBottomboardItem") && version == 1) {
      mJSProvider.requestAddBottomboardItem(handler);
      return true;
    }

    return false;
  }
}
