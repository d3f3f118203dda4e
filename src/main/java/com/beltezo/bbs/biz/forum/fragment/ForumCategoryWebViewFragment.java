/*
 * Shows one forum category in a horizontally sliding web view, reading the category id and an
 * optional URL from the fragment arguments. categoryId is set only as a side effect of getLoadUrl,
 * and setupWebView reads it to choose the slide gallery height. That height therefore depends on
 * getLoadUrl having run before setupWebView.
 */
package com.beltezo.bbs.biz.forum.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.beltezo.bbs.R;
import com.beltezo.biz.webview.BaseWebView;
import com.beltezo.widget.HorizontalSlideWebView;

import unnamed.BaseApplication;

public class ForumCategoryWebViewFragment extends FinanceForumFragment {
    public String categoryId;

    @Override
    public BaseWebView createWebView(View rootView) {
        // The container is filled with the view. Without a container, the
        // view is returned unattached.
        HorizontalSlideWebView webView = new HorizontalSlideWebView(getContext());
        webView.setId(R.id.web_view);
        ViewGroup container = (ViewGroup) findView(R.id.forum_web_container);
        if (container != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
            container.addView(webView);
        }
        return webView;
    }

    @Override
    public void setupWebView(@NonNull BaseWebView webview) {
        super.setupWebView(webview);
        if (webView instanceof HorizontalSlideWebView) {
            // Category "-104" gets a gallery height of 0.7 or 0.38 depending on
            // BaseApplication.sInitialized; every other category, including a null id, gets 0.
            if (TextUtils.equals("-104", categoryId)) {
                if (BaseApplication.sInitialized) {
                    ((HorizontalSlideWebView) webView).setSlideGalleryHeightPercent(0.7f);
                } else {
                    ((HorizontalSlideWebView) webView).setSlideGalleryHeightPercent(0.38f);
                }
            } else {
                ((HorizontalSlideWebView) webView).setSlideGalleryHeightPercent(0);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The parent has already requested its own load by this point; this then loads
        // getLoadUrl() directly, which is the category or partner URL.
        loadUrl(getLoadUrl());
    }

    @Override
    public boolean isTabbed() {
        // Not tabbed, so a default toolbar config gives bar style -1 in handleUrl.
        return false;
    }

    @Override
    public String getLoadUrl() {
        Bundle args = getArguments();
        if (args != null) {
            categoryId = args.getString("forum_category_id");
            String partnerUrl = args.getString("url");
            // A non-empty url argument wins. Otherwise the current user's home URL from the parent
            // is used.
            if (!TextUtils.isEmpty(partnerUrl)) return partnerUrl;
        }
        return super.getLoadUrl();
    }
}
