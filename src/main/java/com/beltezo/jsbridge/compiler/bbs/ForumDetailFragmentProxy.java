/*
 * Maps nineteen script method names to handlers on a ForumDetailFragment. getMethods publishes
 * each name with argument count 1 and an ApiGroup level. providerJsMethod tests the same names in
 * the same order through an else-if chain, passes the BridgeHandler to the matching handler and
 * returns true, or returns false when nothing matches. The array and the chain must stay in step,
 * and equals and hashCode depend only on the wrapped fragment.
 */
package com.beltezo.jsbridge.compiler.bbs;

import com.beltezo.bbs.biz.forum.fragment.ForumDetailFragment;
import com.beltezo.jsbridge.annotation.ApiGroup;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

public final class ForumDetailFragmentProxy implements ScriptMethodProvider {

  /**
   * The first three entries are SENSITIVE, modify_avatar is IMPORTANT, and the other fifteen are
   * NORMAL. Every entry uses count 1.
   */
  private final ApiGroupInfo[] mProviderMethods = {
      new ApiGroupInfo("requestQQPay", 1, ApiGroup.SENSITIVE), 
      new ApiGroupInfo("requestWePrepay", 1, ApiGroup.SENSITIVE), 
      new ApiGroupInfo("requestHWPay", 1, ApiGroup.SENSITIVE), 
      new ApiGroupInfo("PageLoadFinished", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("sendPostImageCallback", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("sendPostContentCallback", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("remindPostReply", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("requestThemeDetail", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("requestThemeList", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("recommendCallback", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("replySpecified", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("barStyle", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("requestImagePreview", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("requestPageBack", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("modify_avatar", 1, ApiGroup.IMPORTANT), 
      new ApiGroupInfo("requestAccBookTemplateDetail", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("requestUploadNativePic", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("requestSetContainerTag", 1, ApiGroup.NORMAL), 
      new ApiGroupInfo("requestBackToContainer", 1, ApiGroup.NORMAL)
  };

  /**
   * Every branch calls an instance method on this field, so a null fragment throws
   * NullPointerException on any matched name.
   */
  private final ForumDetailFragment mJSProvider;

  public ForumDetailFragmentProxy(ForumDetailFragment JSProvider) {
    mJSProvider = JSProvider;
  }

  @Override
  public boolean providerJsMethod(BridgeHandler callback, String methodName, int paramCount) {
    // Every branch requires a count of 1. A call such as ("requestPageBack", 2) therefore matches
    // nothing, returns false and leaves the fragment untouched.
    boolean hasExecuted = false;

    /** Get instance of JS provider and run method. */

    if (methodName.equals("requestQQPay")
        && paramCount == 1) {
      hasExecuted = true;
      // The three SENSITIVE names dispatch here and in the next two branches, each to its own
      // handler. The group tag is only published through getMethods and is not checked in this
      // method.
      mJSProvider.onQqPayRemoved(callback);
    }
    else
    
    if (methodName.equals("requestWePrepay")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onWeChatPay(callback);
    }
    else
    
    if (methodName.equals("requestHWPay")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onHwPay(callback);
    }
    else
    
    if (methodName.equals("PageLoadFinished")
        && paramCount == 1) {
      hasExecuted = true;
      // The same name reaches onVisibleEvent in FinanceForumFragmentProxy, so the handler that
      // runs depends on which proxy the call is sent to.
      mJSProvider.handleTabState(callback);
    }
    else
    
    if (methodName.equals("sendPostImageCallback")
        && paramCount == 1) {
      hasExecuted = true;
      // Script names and handler names differ across this chain (sendPostImageCallback runs
      // onDecodeUrl), so trace the chain rather than the names.
      mJSProvider.onDecodeUrl(callback);
    }
    else
    
    if (methodName.equals("sendPostContentCallback")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onPostContentResult(callback);
    }
    else
    
    if (methodName.equals("remindPostReply")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onResumeReply(callback);
    }
    else
    
    if (methodName.equals("requestThemeDetail")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onOpenThreadTheme(callback);
    }
    else
    
    if (methodName.equals("requestThemeList")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onOpenThemeList(callback);
    }
    else
    
    if (methodName.equals("recommendCallback")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onRecommendResult(callback);
    }
    else
    
    if (methodName.equals("replySpecified")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onUserNameCallback(callback);
    }
    else
    
    if (methodName.equals("barStyle")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onWebDataCallback(callback);
    }
    else
    
    if (methodName.equals("requestImagePreview")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onShowImages(callback);
    }
    else
    
    if (methodName.equals("requestPageBack")
        && paramCount == 1) {
      hasExecuted = true;
      // requestPageBack is handed to onCloseCallback, and whatever closing happens is left to the
      // fragment.
      mJSProvider.onCloseCallback(callback);
    }
    else
    
    if (methodName.equals("modify_avatar")
        && paramCount == 1) {
      hasExecuted = true;
      // modify_avatar, the only IMPORTANT entry, reaches onPickFromGallery.
      mJSProvider.onPickFromGallery(callback);
    }
    else
    
    if (methodName.equals("requestAccBookTemplateDetail")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onOpenTemplate(callback);
    }
    else
    
    if (methodName.equals("requestUploadNativePic")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onPickImageCallback(callback);
    }
    else
    
    if (methodName.equals("requestSetContainerTag")
        && paramCount == 1) {
      hasExecuted = true;
      mJSProvider.onPendingTagCallback(callback);
    }
    else
    
    if (methodName.equals("requestBackToContainer")
        && paramCount == 1) {
      hasExecuted = true;
      // This is the last test, so a name that reaches here without matching leaves hasExecuted
      // false.
      mJSProvider.onToggleTag(callback);
    }

    return hasExecuted;
  }

  @Override
  public ApiGroupInfo[] getMethods() {
    // Returns the field itself, so a caller that replaces an element changes what this proxy
    // advertises.
    return mProviderMethods;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;

    ForumDetailFragmentProxy target = (ForumDetailFragmentProxy) obj;
    // Fragments are compared with their own equals, and two null fragments count as equal.
    if (mJSProvider != null ? !mJSProvider.equals(target.mJSProvider) : target.mJSProvider != null)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    // A null fragment hashes to 0, matching equals, which treats two null fragments as equal.
    return mJSProvider != null ? mJSProvider.hashCode() : 0;
  }
}
