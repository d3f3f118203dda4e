/*
 * Routes four script callbacks from the bridge to a FinanceForumFragment. getMethods lists each
 * name with count 1 and the NORMAL group. providerJsMethod matches name and count in order, calls
 * the fragment's handler with the BridgeHandler, and returns whether any branch ran. Equality and
 * hash code follow the wrapped fragment.
 */
package com.beltezo.jsbridge.compiler.bbs;

import com.beltezo.bbs.biz.forum.fragment.FinanceForumFragment;
import com.beltezo.jsbridge.annotation.ApiGroup;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class FinanceForumFragmentProxy implements ScriptMethodProvider {

  /**
   * Every entry uses count 1, so any other count falls through the whole chain below.
   */
  private final ApiGroupInfo[] mProviderMethods = {
      new ApiGroupInfo("requestRefreshComplete", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("PageLoadFinished", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("requestHideBottomTab", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("requestSubscribeMore", 1, ApiGroup.NORMAL)
  };

  /**
   * The proxy holds this reference for its lifetime; a null fragment throws NullPointerException
   * as soon as a call matches.
   */
  private final FinanceForumFragment mJSProvider;

  public FinanceForumFragmentProxy(FinanceForumFragment JSProvider) {
    mJSProvider = JSProvider;
  }

  @Override
  public boolean providerJsMethod(BridgeHandler callback, String methodName, int paramCount) {
    // For example, ("requestHideBottomTab", 1) fails the first two tests and matches the third, so
    // onHideEvent runs and the method returns true.
    boolean hasExecuted = false;

    /** Get instance of JS provider and run method. */

    if (methodName.equals("requestRefreshComplete")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onRefreshEvent(callback);
    }
    else
    
    if (methodName.equals("PageLoadFinished")
        && paramCount == 1) {
      hasExecuted = true;
      // PageLoadFinished is also listed by ForumDetailFragmentProxy, where it reaches
      // handleTabState instead, so which handler runs depends on which proxy receives the call.
      mJSProvider.onVisibleEvent(callback);
    }
    else
    
    if (methodName.equals("requestHideBottomTab")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onHideEvent(callback);
    }
    else
    
    if (methodName.equals("requestSubscribeMore")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onOpenDetailEvent(callback);
    }

    return hasExecuted;
  }

  @Override
  public ApiGroupInfo[] getMethods() {
    // Returns the internal array itself, so changes made by a caller affect later lookups.
    return mProviderMethods;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;

    FinanceForumFragmentProxy target = (FinanceForumFragmentProxy) obj;
    if (mJSProvider != null ? !mJSProvider.equals(target.mJSProvider) : target.mJSProvider != null)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    return mJSProvider != null ? mJSProvider.hashCode() : 0;
  }
}
