/*
 * Returns the page anchor of the page that issued a JS bridge call. It comes from a BaseFragment
 * when the call carries a fragment, and otherwise from a BaseActivity context.
 */
package com.beltezo.helper;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.beltezo.base.ui.BaseActivity;
import com.beltezo.base.ui.BaseFragment;
import com.beltezo.jsbridge.IJsCall;
import com.beltezo.jsbridge.call.WeakRefJsCall;

public class PageAnchorHelper {

    /**
     * 获取页面锚点
     */
    public static String getPageAnchor(IJsCall call){
        String anchor = null;
        // Any other IJsCall implementation yields null.
        if(call instanceof WeakRefJsCall){
            WeakRefJsCall weakRefJsCall = (WeakRefJsCall) call;
            if(weakRefJsCall != null){
                // The fragment takes priority. When one is present but is not a BaseFragment, the
                // result is null and the context is never consulted.
                if(weakRefJsCall.getFragment() != null){
                    Fragment fragment = weakRefJsCall.getFragment();
                    if(fragment instanceof BaseFragment){
                        BaseFragment baseFragment = (BaseFragment) fragment;
                        anchor = baseFragment.getFragmentAnchor();
                    }
                } else if(weakRefJsCall.getContext() != null){
                    Context context = weakRefJsCall.getContext();
                    if(context instanceof BaseActivity){
                        BaseActivity baseActivity = (BaseActivity) context;
                        anchor = baseActivity.getActivityAnchor();
                    }
                }
            }
        }

        return anchor;
    }
}
