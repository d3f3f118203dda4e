/*
 * Offers invitation sharing to the weixin, weixin moment, qq and SMS targets through ShareHelper.
 * Each row click goes through onClick to a per-target method. The weixin and qq paths share
 * shareToPlatform, which needs a network connection and builds a web-page share, while SMS builds
 * a text share directly. Every share reports to the one shareListener, which turns success, cancel
 * and error into toasts. hideUnavailableShareOptions runs after the rows are found and hides them
 * according to PackageGate checks.
 */
package com.beltezo.biz.setting.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.ShareContentText;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.vendor.socialshare.MyMoneyShareListener;

import unnamed.AccountInfoPrefs;
import unnamed.AccountManager;
import unnamed.ApiUrlConfig;
import unnamed.BaseApplication;
import unnamed.ChannelManager;
import unnamed.NetworkUtils2;
import unnamed.PackageGate;
import unnamed.ShareHelper;
import unnamed.ShareListenerAdapter;
import unnamed.ToastUtils;

public class ShareWithFriendActivity extends BaseToolBarActivity {
    public RelativeLayout shareWeixinLayout;
    public RelativeLayout sharePengyouquanLayout;
    public RelativeLayout shareContactLayout;
    public RelativeLayout shareQqLayout;

    /**
     * One listener serves every share call; each callback only shows a toast and ignores the
     * platform name.
     */
    public ShareListenerAdapter shareListener = new MyMoneyShareListener() {
        @Override
        public void onSuccess(String sharePlatform) {
            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.social_share_success));
        }

        @Override
        public void onCancel(String sharePlatform) {
            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.social_share_cancel));
        }

        @Override
        public void onError(String sharePlatform, ShareException error) {
            String errorMines = error.getMessage();
            // isEmpty covers both a null and an empty message, so a generic error text replaces
            // what would otherwise be a blank toast.
            if (TextUtils.isEmpty(errorMines)) {
                errorMines = getString(com.zenlanix.lib.base.R.string.social_share_error);
            }

            ToastUtils.show(errorMines);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_with_friend_activity);

        shareWeixinLayout = findViewById(R.id.share_weixin_rl);
        sharePengyouquanLayout = findViewById(R.id.share_pengyouquan_rl);
        shareContactLayout = findViewById(R.id.share_contact_rl);
        shareQqLayout = findViewById(R.id.share_qq_rl);

        // The activity itself receives all four row clicks, which onClick tells apart by view id.
        shareWeixinLayout.setOnClickListener(this);
        sharePengyouquanLayout.setOnClickListener(this);
        shareContactLayout.setOnClickListener(this);
        shareQqLayout.setOnClickListener(this);

        setBackTitleRes(R.string.share_with_friend_activity_title);
        setMenuTextVisible(false);

        // This must come after the findViewById calls above, because it sets visibility on those
        // fields.
        hideUnavailableShareOptions();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_weixin_rl) {
            shareByWeixin();
        } else if (id == R.id.share_pengyouquan_rl) {
            shareByWeixinMoment();
        } else if (id == R.id.share_contact_rl) {
            shareBySms();
        } else if (id == R.id.share_qq_rl) {
            shareByQq();
        }
        // super.onClick runs after the share dispatch, so base-class handling of the same click
        // comes second.
        super.onClick(v);
    }

    /**
     * 微信好友分享
     */
    public final void shareByWeixin() {
        shareToPlatform("weixin");
    }

    /**
     * 微信朋友圈分享
     */
    public final void shareByWeixinMoment() {
        shareToPlatform("weixin_moment");
    }

    /**
     * QQ分享
     */
    public final void shareByQq() {
        shareToPlatform("qq");
    }

    /**
     * 根据目标平台分享内容
     *
     * @param platform 目标平台标识
     */
    public final void shareToPlatform(String platform) {
        // Without a network connection a toast is shown and no share is attempted; the SMS path
        // makes no such check.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(R.string.mymoney_common_res_id_38));
            return;
        }

        ShareContentWebPage page = new ShareContentWebPage();
        ShareImage image = new ShareImage();
        String iconImagePath = AccountInfoPrefs.getAvatarImage(AccountManager.getAccountName());
        // 分享到QQ且有头像时使用头像，否则使用logo
        if (platform.equals("qq") && !TextUtils.isEmpty(iconImagePath)) {
            image.setImageUrl(iconImagePath);
        } else {
            image.setImageUrl(ApiUrlConfig.getInstance().getLogoUrl());
        }
        page.setThumb(image);
        page.setTitle(getString(R.string.share_with_friend_by_weixin_title));
        page.setContent(getString(R.string.share_with_friend_by_weixin_content));
        // The target link depends on the distribution channel reported by ChannelManager.
        if (ChannelManager.isHuaweiChannel()) {
            page.setTargetUrl("http://appstore.huawei.com/app/C3400");
        } else {
            page.setTargetUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.beltezo&g_f=992857");
        }
        // Results come back through shareListener as toasts.
        ShareHelper.shareWithContent(this, platform, page, shareListener);
    }

    /**
     * 通过短信分享
     */
    public final void shareBySms() {
        // A text share with an empty title, the invitation text and a download link.
        ShareContentText text = new ShareContentText("", getString(R.string.share_with_friend_by_sms_content),
                "https://www.download.example/app/download/android.do?");

        ShareHelper.shareWithContent(this, "sms", text, shareListener);
    }

    /**
     * 隐藏不可用的分享入口
     */
    public final void hideUnavailableShareOptions() {
        // Both weixin rows hide together when the package check fails; the contact row is never
        // hidden here.
        if (!PackageGate.isInSupportedPackages()) {
            shareWeixinLayout.setVisibility(View.GONE);
            sharePengyouquanLayout.setVisibility(View.GONE);
        }

        // The qq row stays visible only when isRestrictedForAdFeature returns true.
        if (!PackageGate.isRestrictedForAdFeature()) {
            shareQqLayout.setVisibility(View.GONE);
        }
    }
}
