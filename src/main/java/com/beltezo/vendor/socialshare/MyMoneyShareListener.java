/*
 * Base share listener that runs a share on a SharePlatform and routes failures to onError.
 * onPrepare intercepts "sms" shares. When there is a target URL and the network is up, it shows a
 * progress dialog and shortens the URL asynchronously through SocialShareHelper. It then swaps in
 * the short URL, starts the share itself and returns false. Other platform types return true. On
 * the 3gqq channel, onStart tags the target URLs of four platform types with a sharefrom=3gqq
 * parameter.
 */
package com.beltezo.vendor.socialshare;

import android.net.Uri;
import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;

import unnamed.BaseApplication;
import unnamed.ChannelManager;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.ShareListenerAdapter;
import unnamed.SharePlatform;

/**
 * 分享回调基类，主要实现分享监听
 */
public abstract class MyMoneyShareListener extends ShareListenerAdapter {

    /**
     * Set only while an SMS link is being shortened, and cleared again by dismissProgressDialog.
     */
    private ProgressDialog2 progressDialog;

    /**
     * onStart runs before platform.share, so any 3gqq tag is already on the URL when the platform
     * reads it. A ShareException is passed to onError unchanged. Any other exception is logged and
     * wrapped in a generic ShareException.
     */
    public void gotoShare(String platformType, final BaseShareContent content, final SharePlatform platform){
        onStart(platformType, content);
        try {
            platform.share(content, this);
        } catch (ShareException se) {
            onError(platformType, se);
        } catch (Exception e) {
            LogHelper.logDetailed("", "base", "MyMoneyShareListener", e.getMessage());
            onError(platformType, new ShareException("出现未知错误"));
        }
    }

    @Override
    public boolean onPrepare(final String platformType, final BaseShareContent content, final SharePlatform platform) {
        if(platformType == "sms") {
            //需要缩短链接以后才短信分享
            String shareUrl = content.getTargetUrl();
            // With no URL or no network, shortening is skipped and the original content is shared
            // right away.
            if(TextUtils.isEmpty(shareUrl) || ! NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                //链接为空或无网络时直接短信分享
                gotoShare(platformType, content, platform);
                return false;
            }

            progressDialog = ProgressDialog2.createWithMessage(platform.getContext(),
                    BaseApplication.application.getString(R.string.SMSShareHandler_res_id_0));

            SocialShareHelper.shortenUrlAsync(shareUrl, new SocialShareHelper.ShortUrlCallback() {

                @Override
                public void onSuccess2(String string) {
                    dismissProgressDialog();

                    // The caller's content object is changed in place, so it carries the short URL
                    // afterwards.
                    content.setTargetUrl(string);
                    gotoShare(platformType, content, platform);
                }

                @Override
                public void onFailure(String message) {
                    dismissProgressDialog();
                    // On failure no share is attempted; the listener only reports the error.
                    onError(platformType, new ShareException(message));
                }
            });
            return false;
        }

        return true;
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clearing the field lets a later SMS share create its own dialog.
        progressDialog = null;
    }

    @Override
    public void onStart(String platformType, BaseShareContent content) {
        super.onStart(platformType, content);
        if(ChannelManager.is3gqqChannel()) {
            if(platformType == "weixin"
                    || platformType == "weixin_moment"
                    || platformType == "qq"
                    || platformType == "qzone") {
                String shareUrl = content.getTargetUrl();
                if(! TextUtils.isEmpty(shareUrl)) {
                    Uri uri = Uri.parse(shareUrl);
                    if(TextUtils.isEmpty(uri.getQuery())) {
                        content.setTargetUrl(shareUrl + "?sharefrom=3gqq");
                    } else {
                        content.setTargetUrl(shareUrl + "&sharefrom=3gqq");
                    }
                }
            }
        }
    }
}
