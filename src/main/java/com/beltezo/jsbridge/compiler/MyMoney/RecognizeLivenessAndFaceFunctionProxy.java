/*
 * Exposes two versions of one script method of a RecognizeLivenessAndFaceFunction. The table lists
 * the same name twice, once with version 1 and once with version 2, and providerJsMethod uses the
 * version to pick which provider method runs. Proxies are equal when they wrap equal providers.
 */
package com.beltezo.jsbridge.compiler.MyMoney;

import com.beltezo.biz.mycashnow.function.RecognizeLivenessAndFaceFunction;
import com.beltezo.jsbridge.annotation.ApiGroup;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class RecognizeLivenessAndFaceFunctionProxy implements ScriptMethodProvider {

  /**
   * The name repeats with different versions, so callers that read this table must key on both
   * name and version.
   */
  private final ApiGroupInfo[] mProviderMethods = {
      new ApiGroupInfo("recognizeLivenessAndFace", 1, ApiGroup.IMPORTANT),
      new ApiGroupInfo("recognizeLivenessAndFace", 2, ApiGroup.IMPORTANT)
    };

  private final RecognizeLivenessAndFaceFunction mJSProvider;

  public RecognizeLivenessAndFaceFunctionProxy(RecognizeLivenessAndFaceFunction jsProvider) {
    this.mJSProvider = jsProvider;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || RecognizeLivenessAndFaceFunctionProxy.class != obj.getClass()) {
      return false;
    }
    RecognizeLivenessAndFaceFunctionProxy other = (RecognizeLivenessAndFaceFunctionProxy) obj;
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
   * The version selects the target: 1 goes to recognizeLivenessAndFace and 2 to
   * recognizeLivenessAndFaceV2. Version 3 or any other name returns false and calls nothing.
   */
  @Override public boolean providerJsMethod(BridgeHandler handler, String methodName, int version) {
    if (methodName.equals("recognizeLivenessAndFace") && version == 1) {
      mJSProvider.recognizeLivenessAndFace(handler);
      return true;
    }
    if (methodName.equals("recognizeLivenessAndFace") && version == 2) {
      mJSProvider.recognizeLivenessAndFaceV2(handler);
      return true;
    }

    return false;
  }
}
