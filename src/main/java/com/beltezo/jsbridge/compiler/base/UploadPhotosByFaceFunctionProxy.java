/*
 * Exposes an UploadPhotosByFaceFunction to script calls under the name requestUploadPhotoByFace. A
 * count of 1 runs requestUploadPhotoByFace and a count of 2 runs requestUploadPhotoByFaceV2, each
 * given only the BridgeHandler. getMethods lists the same pairs, and equals and hashCode depend
 * solely on the wrapped provider.
 */
package com.beltezo.jsbridge.compiler.base;

import com.beltezo.jsbridge.annotation.ApiGroup;
import com.beltezo.vendor.js.UploadPhotosByFaceFunction;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class UploadPhotosByFaceFunctionProxy implements ScriptMethodProvider {

  /**
   * Unlike the other photo proxy, count 1 is listed first here; because the counts are exclusive,
   * the order does not change which method runs.
   */
  private final ApiGroupInfo[] mProviderMethods = {
      new ApiGroupInfo("requestUploadPhotoByFace", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("requestUploadPhotoByFace", 2, ApiGroup.NORMAL)
  };

  private final UploadPhotosByFaceFunction mJSProvider;

  public UploadPhotosByFaceFunctionProxy(UploadPhotosByFaceFunction JSProvider) {
    mJSProvider = JSProvider;
  }

  @Override
  public boolean providerJsMethod(BridgeHandler callback, String methodName, int paramCount) {
    // For example, ("requestUploadPhotoByFace", 2) fails the first test on its count and matches
    // the second, so requestUploadPhotoByFaceV2 runs and the method returns true.
    boolean hasExecuted = false;

    /** Get instance of JS provider and run method. */

    if (methodName.equals("requestUploadPhotoByFace")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.requestUploadPhotoByFace(callback);
    }
    else
    
    if (methodName.equals("requestUploadPhotoByFace")
        && paramCount == 2) {
      hasExecuted = true;
      mJSProvider.requestUploadPhotoByFaceV2(callback);
    }

    return hasExecuted;
  }

  @Override
  public ApiGroupInfo[] getMethods() {
    // Returns the field itself rather than a copy, so replacing an element changes what this proxy
    // advertises.
    return mProviderMethods;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;

    UploadPhotosByFaceFunctionProxy target = (UploadPhotosByFaceFunctionProxy) obj;
    // Providers are compared with their own equals, and two null providers count as equal.
    if (mJSProvider != null ? !mJSProvider.equals(target.mJSProvider) : target.mJSProvider != null)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    return mJSProvider != null ? mJSProvider.hashCode() : 0;
  }
}
