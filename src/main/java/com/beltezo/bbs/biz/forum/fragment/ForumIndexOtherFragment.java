/*
 * Loads the forum home from the configured bbs_homepage_forum_url widget value when it is
 * non-empty, falling back to the current user's home URL. Pull-to-refresh is turned off after the
 * parent's setup has run.
 */
package com.beltezo.bbs.biz.forum.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import unnamed.CurrentUser;
import unnamed.WidgetManager;

public class ForumIndexOtherFragment extends FinanceForumFragment {
    public static String getHomepageUrl() {
        return WidgetManager.getInstance().getConfig("bbs_homepage_forum_url");
    }

    @Override
    public String getLoadUrl() {
        String outerUrl = getHomepageUrl();
        if (!TextUtils.isEmpty(outerUrl)) return outerUrl;
        return CurrentUser.getInstance().getMobileHomeUrl();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
        }
    }
}
