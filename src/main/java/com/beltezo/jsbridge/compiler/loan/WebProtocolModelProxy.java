/*
 * Exposes two script method names of a WebProtocolModel to the bridge, each at versions 1 and 2.
 * getMethods reports the four name and version pairs. providerJsMethod uses the pair to choose
 * which model method to run, passes the BridgeHandler along and returns true. Any other pair
 * returns false.
 */
package com.beltezo.jsbridge.compiler.loan;

import com.beltezo.jsbridge.annotation.ApiGroup;
import com.beltezo.loan.biz.api.WebProtocolModel;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class WebProtocolModelProxy implements ScriptMethodProvider {
  private final WebProtocolModel mJSProvider;

  /**
   * This order differs from the dispatch order below, for example version 2 before 1 for
   * requestHonorTaskState. providerJsMethod compares whole pairs, so its result does not depend on
   * this order.
   */
  private final ApiGroupInfo[] mProviderMethods = {
    new ApiGroupInfo("requestHonorMedalTaskComplete", 1, ApiGroup.NORMAL), 
    new ApiGroupInfo("requestHonorMedalTaskComplete", 2, ApiGroup.NORMAL), 
    new ApiGroupInfo("requestHonorTaskState", 2, ApiGroup.NORMAL), 
    new ApiGroupInfo("requestHonorTaskState", 1, ApiGroup.NORMAL),};

  public WebProtocolModelProxy(WebProtocolModel mJSProvider) {
    this.mJSProvider = mJSProvider;
  }

  @Override
  public boolean equals(Object other) {
    if(this == other) return true;
    if(other == null || getClass() != other.getClass()) return false;
    WebProtocolModelProxy that = (WebProtocolModelProxy) other;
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
    if(methodName.equals("requestHonorMedalTaskComplete") && methodVersion == 1 ) {
        mJSProvider.requestHonorMedalTaskComplete(call);
        return true;
      }
    // The same script name at version 2 runs onHonorMedalTaskComplete rather than
    // requestHonorMedalTaskComplete. The version number alone decides which Java method runs.
    if(methodName.equals("requestHonorMedalTaskComplete") && methodVersion == 2 ) {
        mJSProvider.onHonorMedalTaskComplete(call);
        return true;
      }
    // The Java targets here do not share the script name. ("requestHonorTaskState", 2) ends in
    // onApiExpired, and ("requestHonorTaskState", 1) ends in respondApiExpired.
    if(methodName.equals("requestHonorTaskState") && methodVersion == 2 ) {
        mJSProvider.onApiExpired(call);
        return true;
      }
    if(methodName.equals("requestHonorTaskState") && methodVersion == 1 ) {
        mJSProvider.respondApiExpired(call);
        return true;
      }
    return false;
  }
}
