/*
 * Row holder that shows optional right text, an arrow and a red dot from item flags, and on click
 * opens favorites, the user's threads, followed news or a jump URL, depending on item type.
 * favoriteId is shared by the open methods. It is assigned only on a FAVORITES click, so the
 * threads and news actions pass whatever value it holds, which is 0 until such a click.
 */
package com.beltezo.biz.personalcenter.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zenlanix.lib.base.R;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.vendor.router.DeepLinkRoute;
import com.beltezo.vendor.router.MRouter;

import unnamed.AccountInfoPrefs;
import unnamed.AccountManager;
import unnamed.CurrentUser;
import unnamed.EventTracker;

public class ReddotItemViewHolder extends PersonalItemViewHolder {

    public long favoriteId = 0;

    public ReddotItemViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void bindContent() {
        super.bindContent();
        // Each bindContent call sets all three views: right text is hidden when empty, and the
        // arrow and red dot each follow their own flag.
        if (TextUtils.isEmpty(itemInfo.getRightText())) {
            rightTextView.setVisibility(View.GONE);
        } else {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(itemInfo.getRightText());
        }
        arrowIconView.setVisibility(itemInfo.isArrowIconShow() ? View.VISIBLE : View.GONE);
        redDotView.setVisibility(itemInfo.isRedDotShow() ? View.VISIBLE : View.GONE);
    }

    public final void openFavorites() {
        ActivityNavHelper.openForumDetail(context, CurrentUser.getInstance().getFavoritesUrl(favoriteId), context.getString(R.string.favorites_text));
    }

    public final void openFocusNews() {
        // Before navigating, the right text and red dot are hidden and the arrow shown, changing
        // the row's look until the next bind.
        rightTextView.setVisibility(View.GONE);
        redDotView.setVisibility(View.GONE);
        arrowIconView.setVisibility(View.VISIBLE);
        ActivityNavHelper.openNewsFollowing(context, favoriteId);
    }

    public final void openForumPosts() {
        ActivityNavHelper.openMyThreads(context, favoriteId);
    }

    // 打开外部链接
    public final void openJumpUrl(String url) {
        // A public deep link is routed as a URI. Otherwise a trimmed value starting with "http"
        // (so "https" as well) opens the forum detail route with the untrimmed string, and
        // anything else is ignored.
        if (url == null) return;
        if (DeepLinkRoute.isPublicDeepLink(url)) {
            MRouter.get().build(Uri.parse(url)).navigation();
        } else if (url.trim().startsWith("http")) {
            MRouter.get()
                    .build("/forum/detail")
                    .withString("url", url)
                    .navigation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (itemType) {
            case "FAVORITES":
                // The id is looked up on each click from the current account name, and favorites
                // open only when it is positive.
                favoriteId = AccountInfoPrefs.getBbsUserId(AccountManager.getAccountName());
                if (favoriteId > 0) {
                    EventTracker.logClickEvent("个人中心_我的收藏");
                    openFavorites();
                }
                break;
            case "FORUM_CARD":
                // 我的帖子
                EventTracker.logClickEvent("个人中心_我的帖子");
                openForumPosts();
                break;
            case "FOCUS_NEWS":
                // 关注动态
                EventTracker.logClickEvent("个人中心_关注动态");
                openFocusNews();
                break;
            case "AD_FREE_VIP":
                // 免广告会员
                EventTracker.logClickEvent("个人中心_免广告会员");
                openJumpUrl(itemInfo.getJumpUrl());
                break;
            case "SUI_VIP":
                // 神象云VIP
                EventTracker.logClickWithExtra("个人中心_神象云VIP_点击", itemInfo.getRightText());
                openJumpUrl(itemInfo.getJumpUrl());
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
