/*
 * Connects script calls to a BaseJsProvider through eighteen name and version pairs, all in the
 * NORMAL group. getMethods advertises the table, and providerJsMethod checks the same pairs one
 * after another. Most branches call the wrapped instance, but three call static methods on
 * BaseJsProvider. Proxies are equal when they wrap equal providers.
 */
package com.beltezo.jsbridge.compiler.base;

import com.beltezo.jsbridge.annotation.ApiGroup;
import com.beltezo.vendor.js.BaseJsProvider;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class BaseJsProviderProxy implements ScriptMethodProvider {

  /**
   * Versions are not always 1: tel is listed only under 1001 and route only under 1002. Each entry
   * here has exactly one matching branch in providerJsMethod, so an entry added here also needs a
   * branch there.
   */
  private final ApiGroupInfo[] mProviderMethods = {
      new ApiGroupInfo("tel", 1001, ApiGroup.NORMAL),
      new ApiGroupInfo("toast", 1, ApiGroup.NORMAL),
      new ApiGroupInfo("toast", 2, ApiGroup.NORMAL),
      new ApiGroupInfo("close", 1, ApiGroup.NORMAL),
      new ApiGroupInfo("requestGoToUrl", 1, ApiGroup.NORMAL),
      new ApiGroupInfo("route", 1002, ApiGroup.NORMAL),
      new ApiGroupInfo("requestLocation", 1, ApiGroup.NORMAL),
      new ApiGroupInfo("requestLocation", 2, ApiGroup.NORMAL),
      new ApiGroupInfo("requestCaptureScreenToShare", 1, ApiGroup.NORMAL),
      new ApiGroupInfo("requestClientInfoV2", 1, ApiGroup.NORMAL),
      new ApiGroupInfo("requestClientInfoV2", 2, ApiGroup.NORMAL),
      new ApiGroupInfo("requestBackActionNotify", 1, ApiGroup.NORMAL),
      new ApiGroupInfo("closeView", 1, ApiGroup.NORMAL),
      new ApiGroupInfo("requestUploadContacts", 1, ApiGroup.NORMAL),
      new ApiGroupInfo("queryPermission", 1, ApiGroup.NORMAL),
      new ApiGroupInfo("requestHeadline", 1, ApiGroup.NORMAL),
      new ApiGroupInfo("requestCustomizeMenu", 1, ApiGroup.NORMAL),
      new ApiGroupInfo("requestCustomizeTitle", 1, ApiGroup.NORMAL)
    };

  /**
   * A null provider is still accepted and affects only the instance branches, which would throw,
   * while equals and hashCode handle null.
   */
  private final BaseJsProvider mJSProvider;

  public BaseJsProviderProxy(BaseJsProvider jsProvider) {
    this.mJSProvider = jsProvider;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || BaseJsProviderProxy.class != obj.getClass()) {
      return false;
    }
    BaseJsProviderProxy other = (BaseJsProviderProxy) obj;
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
   * Each pair appears once, so the order of the checks does not change the result. The first match
   * runs and returns true; anything unmatched, such as "tel" with version 1, returns false.
   */
  @Override public boolean providerJsMethod(BridgeHandler handler, String methodName, int version) {
    if (methodName.equals("tel") && version == 1001) {
      mJSProvider.callTel(handler);
      return true;
    }
    if (methodName.equals("toast") && version == 1) {
      mJSProvider.showToast(handler);
      return true;
    }
    if (methodName.equals("toast") && version == 2) {
      mJSProvider.showToastV2(handler);
      return true;
    }
    if (methodName.equals("close") && version == 1) {
      mJSProvider.close(handler);
      return true;
    }
    if (methodName.equals("requestGoToUrl") && version == 1) {
      mJSProvider.requestGoToUrl(handler);
      return true;
    }
    if (methodName.equals("route") && version == 1002) {
      mJSProvider.route(handler);
      return true;
    }
    if (methodName.equals("requestLocation") && version == 1) {
      mJSProvider.requestLocation(handler);
      return true;
    }
    if (methodName.equals("requestLocation") && version == 2) {
      mJSProvider.requestLocationV2(handler);
      return true;
    }
    if (methodName.equals("requestCaptureScreenToShare") && version == 1) {
      mJSProvider.requestCaptureScreenToShare(handler);
      return true;
    }
    if (methodName.equals("requestClientInfoV2") && version == 1) {
      mJSProvider.requestClientInfoV2(handler);
      return true;
    }
    if (methodName.equals("requestClientInfoV2") && version == 2) {
      // Version 2 of requestClientInfoV2 goes to requestClientInfoV2Alt, not to a method with a V2
      // suffix.
      mJSProvider.requestClientInfoV2Alt(handler);
      return true;
    }
    if (methodName.equals("requestBackActionNotify") && version == 1) {
      // requestBackActionNotify, closeView and queryPermission are static calls on the class. They
      // never touch mJSProvider, so they run even when it is null.
      BaseJsProvider.requestBackActionNotify(handler);
      return true;
    }
    if (methodName.equals("closeView") && version == 1) {
      BaseJsProvider.closeView(handler);
      return true;
    }
    if (methodName.equals("requestUploadContacts") && version == 1) {
      mJSProvider.requestUploadContacts(handler);
      return true;
    }
    if (methodName.equals("queryPermission") && version == 1) {
      BaseJsProvider.queryPermission(handler);
      return true;
    }
    if (methodName.equals("requestHeadline") && version == 1) {
      mJSProvider.requestHeadline(handler);
      return true;
    }
    if (methodName.equals("requestCustomizeMenu") && version == 1) {
      mJSProvider.requestCustomizeMenu(handler);
      return true;
    }
    if (methodName.equals("requestCustomizeTitle") && version == 1) {
      mJSProvider.requestCustomizeTitle(handler);
      return true;
    }

    return false;
  }
}
