/*
 * Routes eleven script method names from the bridge to a BBSJsProvider. getMethods publishes each
 * name with its argument count and ApiGroup level. providerJsMethod walks an else-if chain
 * comparing name and count, calls the matching target with only the BridgeHandler, and returns
 * whether a branch ran. Most targets are instance methods on the wrapped provider, while two are
 * static methods on the BBSJsProvider class. equals and hashCode depend solely on the wrapped
 * provider.
 */
package com.beltezo.jsbridge.compiler.bbs;

import com.beltezo.bbs.vendor.js.BBSJsProvider;
import com.beltezo.jsbridge.annotation.ApiGroup;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class BBSJsProviderProxy implements ScriptMethodProvider {

  /**
   * requestMyCashNow and requestMyCard are tagged IMPORTANT and the rest are NORMAL. sendData and
   * sendOBoyData carry count 3, and every other name carries 1. Each entry has a branch with the
   * same name and count in providerJsMethod, so a change here needs the same change there.
   */
  private final ApiGroupInfo[] mProviderMethods = {
      new ApiGroupInfo("requestLoanMarket", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("requestMyCashNow", 1, ApiGroup.IMPORTANT), 
      new ApiGroupInfo("requestMyCard", 1, ApiGroup.IMPORTANT), 
      new ApiGroupInfo("switchToWinLifeDetail", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("requestCreditCenter", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("reloadPage", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("requestOpenCreditMallPage", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("setApplyCardInfo", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("getCurrentBankName", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("sendData", 3, ApiGroup.NORMAL), 
      new ApiGroupInfo("sendOBoyData", 3, ApiGroup.NORMAL)
  };

  /**
   * Instance branches dereference this field, so a null provider throws NullPointerException on
   * any matched call except the two static ones.
   */
  private final BBSJsProvider mJSProvider;

  public BBSJsProviderProxy(BBSJsProvider JSProvider) {
    mJSProvider = JSProvider;
  }

  @Override
  public boolean providerJsMethod(BridgeHandler callback, String methodName, int paramCount) {
    // Names are matched exactly and case-sensitively, and only the first matching branch runs. A
    // known name with another count, such as ("reloadPage", 2), falls through every branch and
    // returns false.
    boolean hasExecuted = false;

    /** Get instance of JS provider and run method. */

    if (methodName.equals("requestLoanMarket")
        && paramCount == 1) {
      hasExecuted = true;
      // Script names and target names differ here (requestLoanMarket runs openMainPage), so use
      // this chain, not the names, to find which method a call reaches.
      mJSProvider.openMainPage(callback);
    }
    else
    
    if (methodName.equals("requestMyCashNow")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.openMyCash(callback);
    }
    else
    
    if (methodName.equals("requestMyCard")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.downloadCardNiu(callback);
    }
    else
    
    if (methodName.equals("switchToWinLifeDetail")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.openForumDetail(callback);
    }
    else
    
    if (methodName.equals("requestCreditCenter")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.openHome(callback);
    }
    else
    
    if (methodName.equals("reloadPage")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.reloadWebView(callback);
    }
    else
    
    if (methodName.equals("requestOpenCreditMallPage")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.openCreditMall(callback);
    }
    else
    
    if (methodName.equals("setApplyCardInfo")
        && paramCount == 1) {
      hasExecuted = true;
      // This and the next branch call static methods on the class, so they never touch mJSProvider
      // and still run when it is null.
      BBSJsProvider.fillApplyCardInfo(callback);
    }
    else
    
    if (methodName.equals("getCurrentBankName")
        && paramCount == 1) {
      hasExecuted = true;
      BBSJsProvider.setCurrentBankCode(callback);
    }
    else
    
    if (methodName.equals("sendData")
        && paramCount == 3) {
      hasExecuted = true;
      // The count of 3 only selects this branch; the target still receives nothing but the
      // callback.
      mJSProvider.reportAutofillUserData(callback);
    }
    else
    
    if (methodName.equals("sendOBoyData")
        && paramCount == 3) {
      hasExecuted = true;
      mJSProvider.reportAutofillNewUserData(callback);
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

    BBSJsProviderProxy target = (BBSJsProviderProxy) obj;
    // Equality rests only on the wrapped provider, so two proxies around one provider are
    // interchangeable in hash-based collections.
    if (mJSProvider != null ? !mJSProvider.equals(target.mJSProvider) : target.mJSProvider != null)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    return mJSProvider != null ? mJSProvider.hashCode() : 0;
  }
}
