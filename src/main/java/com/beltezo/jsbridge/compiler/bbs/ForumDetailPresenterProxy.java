/*
 * Forwards nine script callbacks from the bridge to a ForumDetailPresenter. getMethods publishes
 * each name with count 1 and the NORMAL group. providerJsMethod compares name and count through an
 * else-if chain, calls the matching presenter method with only the BridgeHandler, and reports
 * whether a branch ran. Equality and hash code follow the wrapped presenter.
 */
package com.beltezo.jsbridge.compiler.bbs;

import com.beltezo.bbs.biz.forum.presenter.ForumDetailPresenter;
import com.beltezo.jsbridge.annotation.ApiGroup;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class ForumDetailPresenterProxy implements ScriptMethodProvider {

  /**
   * The entries appear in the same order as the branches below. A name added here without a branch
   * would be advertised but would always return false.
   */
  private final ApiGroupInfo[] mProviderMethods = {
      new ApiGroupInfo("getThreadInfoCallback", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("checkThreadInfo_cb", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("requestPostThreadInfo", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("recommend_cb", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("unrecommend_cb", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("contentDescription_cb", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("favorite_cb", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("unFavorite_cb", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("enablePullRefresh", 1, ApiGroup.NORMAL)
  };

  /**
   * Instance branches dereference this field, so a null presenter throws NullPointerException once
   * a name matches.
   */
  private final ForumDetailPresenter mJSProvider;

  public ForumDetailPresenterProxy(ForumDetailPresenter JSProvider) {
    mJSProvider = JSProvider;
  }

  @Override
  public boolean providerJsMethod(BridgeHandler callback, String methodName, int paramCount) {
    // Matching is exact and case-sensitive, so "Favorite_cb" matches nothing, while "favorite_cb"
    // with count 1 runs onFavoriteAdded and returns true.
    boolean hasExecuted = false;

    /** Get instance of JS provider and run method. */

    if (methodName.equals("getThreadInfoCallback")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onPostInfoLoaded(callback);
    }
    else
    
    if (methodName.equals("checkThreadInfo_cb")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onPostStatusLoaded(callback);
    }
    else
    
    if (methodName.equals("requestPostThreadInfo")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onPostParamLoaded(callback);
    }
    else
    
    if (methodName.equals("recommend_cb")
        && paramCount == 1) {
      hasExecuted = true;
      // Adding and removing a recommendation arrive under separate names and reach separate
      // handlers, onRecommendAdded here and onRecommendRemoved next.
      mJSProvider.onRecommendAdded(callback);
    }
    else
    
    if (methodName.equals("unrecommend_cb")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onRecommendRemoved(callback);
    }
    else
    
    if (methodName.equals("contentDescription_cb")
        && paramCount == 1) {
      hasExecuted = true;
      // contentDescription_cb is handed to onPostIdsLoaded; the mapping is fixed by this chain,
      // not by the names.
      mJSProvider.onPostIdsLoaded(callback);
    }
    else
    
    if (methodName.equals("favorite_cb")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onFavoriteAdded(callback);
    }
    else
    
    if (methodName.equals("unFavorite_cb")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onFavoriteRemoved(callback);
    }
    else
    
    if (methodName.equals("enablePullRefresh")
        && paramCount == 1) {
      hasExecuted = true;
      // This is the last test, so any unmatched name or count leaves hasExecuted false.
      mJSProvider.onEnableChanged(callback);
    }

    return hasExecuted;
  }

  @Override
  public ApiGroupInfo[] getMethods() {
    // Returns the internal array without copying, so callers share it with this proxy.
    return mProviderMethods;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;

    ForumDetailPresenterProxy target = (ForumDetailPresenterProxy) obj;
    // Two proxies around the same presenter are equal, so a hash-based collection keeps only one
    // of them.
    if (mJSProvider != null ? !mJSProvider.equals(target.mJSProvider) : target.mJSProvider != null)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    return mJSProvider != null ? mJSProvider.hashCode() : 0;
  }
}
