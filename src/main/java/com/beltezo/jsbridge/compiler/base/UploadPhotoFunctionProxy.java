/*
 * Exposes an UploadPhotoFunction to script calls under the single name requestUploadPhoto. A count
 * of 2 runs requestUploadPhotoV2 and a count of 1 runs requestUploadPhoto, each with only the
 * BridgeHandler. getMethods publishes the same two pairs, and equality is decided by the wrapped
 * provider.
 */
package com.beltezo.jsbridge.compiler.base;

import com.beltezo.jsbridge.annotation.ApiGroup;
import com.beltezo.vendor.js.UploadPhotoFunction;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class UploadPhotoFunctionProxy implements ScriptMethodProvider {

  /**
   * The order of these entries matches the order of the branches below, but since the counts
   * differ at most one entry can apply to a call.
   */
  private final ApiGroupInfo[] mProviderMethods = {
      new ApiGroupInfo("requestUploadPhoto", 2, ApiGroup.NORMAL), 
      new ApiGroupInfo("requestUploadPhoto", 1, ApiGroup.NORMAL)
  };

  private final UploadPhotoFunction mJSProvider;

  public UploadPhotoFunctionProxy(UploadPhotoFunction JSProvider) {
    mJSProvider = JSProvider;
  }

  @Override
  public boolean providerJsMethod(BridgeHandler callback, String methodName, int paramCount) {
    // A null methodName throws NullPointerException at the first equals call. A matching name with
    // any count other than 1 or 2 returns false.
    boolean hasExecuted = false;

    /** Get instance of JS provider and run method. */

    if (methodName.equals("requestUploadPhoto")
        && paramCount == 2) {
      hasExecuted = true;
      // Runs only when the count is exactly 2; the count selects the method and is not passed on.
      mJSProvider.requestUploadPhotoV2(callback);
    }
    else
    
    if (methodName.equals("requestUploadPhoto")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.requestUploadPhoto(callback);
    }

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

    UploadPhotoFunctionProxy target = (UploadPhotoFunctionProxy) obj;
    if (mJSProvider != null ? !mJSProvider.equals(target.mJSProvider) : target.mJSProvider != null)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    // A null provider hashes to 0, which keeps the result consistent with equals treating two null
    // providers as equal.
    return mJSProvider != null ? mJSProvider.hashCode() : 0;
  }
}
