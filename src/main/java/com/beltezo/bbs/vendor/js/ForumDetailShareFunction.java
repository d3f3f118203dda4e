/*
 * Drives sharing from a forum detail web page. A bridge request carries share JSON, which is
 * parsed into share info and either sent straight to its single channel or offered in a
 * channel-picker dialog. Each chosen channel goes through doSocialShare, which appends tracking
 * query parameters to the target URL, fills in a default suffix and thumbnail where needed, starts
 * the share and logs a click event. The shared listener then shows a result toast, calls the
 * page's JavaScript callback and updates the presenter's share status. requestShare must run
 * first, because it stores the bridge call that later steps use for their context, WebView and
 * callback name.
 */
package com.beltezo.bbs.vendor.js;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zenlanix.lib.base.R;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.beltezo.helper.MyCreditUpdateHelperKt;
import com.beltezo.model.RequestShareInfo;
import com.beltezo.vendor.js.ZenlanixProvider;
import com.beltezo.vendor.js.WebFunctionImpl;
import com.beltezo.vendor.js.JsHostAuthManager;
import com.beltezo.vendor.socialshare.MyMoneyShareListener;
import com.beltezo.vendor.socialshare.ShareType;

import java.util.Locale;

import unnamed.BaseApplication;
import unnamed.BridgeHandler;
import unnamed.CollectionUtilsKt;
import unnamed.EventTracker6;
import unnamed.JsonUtils3;
import unnamed.LogHelper;
import unnamed.ShareContentBuilder;
import unnamed.ShareContentProvider;
import unnamed.ShareDialog;
import unnamed.ShareHelper;
import unnamed.ShareListenerAdapter;
import unnamed.ToastUtils;
import unnamed.TypeMarker2;

@TypeMarker2
public class ForumDetailShareFunction extends WebFunctionImpl {
    public static final String TAG = ForumDetailShareFunction.class.getSimpleName();

    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAILED = 0;

    /**
     * Holds the last accepted bridge call; a later request replaces it, so results go to the most
     * recent page callback.
     */
    private ZenlanixProvider.ProcessorV1 mCall;

    /**
     * Supplies the content for the fallback dialog and receives the share status updates.
     */
    private ShareContentProvider mPresenter;
    /**
     * Becomes true after the first successful share to a channel other than copy link or SMS; from
     * then on mShareUrl is no longer updated.
     */
    private boolean mHasShareSuccess = false;

    /**
     * Target URL captured before doSocialShare appends the tracking parameters, refreshed on each
     * attempt until the first success.
     */
    private String mShareUrl;

    public ForumDetailShareFunction(Context context, ShareContentProvider presenter) {
        super(context);
	    mPresenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 解析分享内容并显示分享弹窗
     */
    public void openShareDialog(String shareContentJson) {
        // A null or empty string shows nothing.
        if (TextUtils.isEmpty(shareContentJson)) {
            return;
        }
        showShareDialogUI(shareContentJson);
    }

    public void requestShare(BridgeHandler param) {
        //资金安全检测
        if (!JsHostAuthManager.getInstance().checkPermission3(param)) {
            return;
        }

        if (!(param instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }

        ZenlanixProvider.ProcessorV1 zenlanixCall = (ZenlanixProvider.ProcessorV1) param;
        Context context = zenlanixCall.getContext();
        if (context == null) {
            return;
        }
        mCall = zenlanixCall;

        // The raw JSON parameter goes to openShareDialog, which ignores an empty string.
        String url = zenlanixCall.getJsonParam();
        openShareDialog(url);
    }

    public void showCommonShareDialog() {
        // Fallback used when the request JSON cannot be handled: it passes no channel list and
        // takes the content from the presenter instead of the request.
        ShareDialog.show(mCall.getContext(), null, com.beltezo.bbs.R.string.bbs_common_res_id_3, new ShareDialog.Callback() {

            @Override
            public void onShareTypeSelected(ShareType shareType) {
                BaseShareContent shareContent = mPresenter.getShareContent();
                // Without presenter content, the selection is dropped.
                if (shareContent == null) {
                    return;
                }
                if (!mHasShareSuccess) {
                    mShareUrl = shareContent.getTargetUrl();
                }
                doSocialShare(mCall.getContext(), shareType, shareContent, mShareListener);
            }
        });
    }

    public void showShareDialogUI(String url) {
        try {
            // A failure in parsing or in any later step of this block falls through to the common
            // dialog in the catch.
            RequestShareInfo requestShareInfo = JsonUtils3.fromJsonClass(RequestShareInfo.class, url);
            // Example: a list holding one entry that ShareType recognizes skips the dialog; an
            // unrecognized single entry, an empty list or two or more entries show the dialog with
            // that list.
            if (CollectionUtilsKt.isNotEmptyCollection(requestShareInfo.shareTypeList) &&
                    requestShareInfo.shareTypeList.size() == 1) {
                ShareType shareType = ShareType.getShareType(requestShareInfo.shareTypeList.get(0));
                // 如果只有一个渠道，则不弹窗，直接跳转到第三方分享
                if (shareType != null) {
                    BaseShareContent shareContent = ShareContentBuilder.build(requestShareInfo, shareType);
                    if (!mHasShareSuccess) {
                        mShareUrl = shareContent.getTargetUrl();
                    }
                    doSocialShare(mCall.getContext(), shareType, shareContent, mShareListener);
                    return;
                }
            }
            ShareDialog.show(mCall.getContext(), requestShareInfo.shareTypeList, com.beltezo.bbs.R.string.bbs_common_res_id_3, new ShareDialog.Callback() {

                @Override
                public void onShareTypeSelected(ShareType shareType) {
                    BaseShareContent shareContent = ShareContentBuilder.build(requestShareInfo, shareType);
                    // The builder may return null for a channel, in which case the selection is
                    // ignored.
                    if (shareContent == null) {
                        return;
                    }
                    if (!mHasShareSuccess) {
                        mShareUrl = shareContent.getTargetUrl();
                    }
                    doSocialShare(mCall.getContext(), shareType, shareContent, mShareListener);
                }
            });
        } catch (Exception e) {
            // Any exception here is logged and the common presenter-based dialog is shown instead.
            LogHelper.logCaught("", "bbs", TAG, e);
            showCommonShareDialog();
        }
    }

    private boolean isFromBBS() {
        if (TextUtils.isEmpty(mShareUrl)) {
            return false;
        }
        return !mShareUrl.toLowerCase(Locale.US).contains("toutiao");
    }

    private static final String MONITOR_WEIXIN_SUFFIX = "utm_medium=weixin&utm_source=Android&utm_campaign=sqfenxiang";
    private static final String MONITOR_PENGYOUQUAN_SUFFIX = "utm_medium=pengyouquan&utm_source=Android&utm_campaign=sqfenxiang";
    private static final String MONITOR_QQ_SUFFIX = "utm_medium=qq&utm_source=Android&utm_campaign=sqfenxiang";
    private static final String MONITOR_QZONE_SUFFIX = "utm_medium=qzone&utm_source=Android&utm_campaign=sqfenxiang";
    private static final String MONITOR_WEIBO_SUFFIX = "utm_medium=weibo&utm_source=Android&utm_campaign=sqfenxiang";
    private static final String MONITOR_SMS_SUFFIX = "utm_medium=sms&utm_source=Android&utm_campaign=sqfenxiang";
    private static final String MONITOR_COPY_SUFFIX = "utm_medium=copy&utm_source=Android&utm_campaign=sqfenxiang";

    private String addShareUrlSuffix(ShareType shareType, String originUrl) {
        String suffix = originUrl == null || originUrl.contains("?") ? "&" : "?";
        switch (shareType) {
            case WEIXIN_FRIEND:
                suffix += MONITOR_WEIXIN_SUFFIX;
                break;
            case WEIXIN_TIMELINE:
                suffix += MONITOR_PENGYOUQUAN_SUFFIX;
                break;
            case QQ:
                suffix += MONITOR_QQ_SUFFIX;
                break;
            case QZONE:
                suffix += MONITOR_QZONE_SUFFIX;
                break;
            case SINA_WEIBO:
                suffix += MONITOR_WEIBO_SUFFIX;
                break;
            case SMS:
                suffix += MONITOR_SMS_SUFFIX;
                break;
            case COPYLINK:
                suffix += MONITOR_COPY_SUFFIX;
                break;
        }
        return originUrl + suffix;
    }

    public void doSocialShare(Context context, ShareType type, BaseShareContent shareContent, ShareListenerAdapter shareListener) {
        // Mutates the passed content, so running this twice on the same object appends the
        // tracking parameters twice.
        shareContent.setTargetUrl(addShareUrlSuffix(type, shareContent.getTargetUrl()));
        // A Weibo share gets the default suffix string only when none was set.
        if (type.equals(ShareType.SINA_WEIBO) && TextUtils.isEmpty(shareContent.getSuffix())) {
            shareContent.setSuffix(BaseApplication.context.getString(com.beltezo.bbs.R.string.bbs_common_res_id_4));
        }
        if (shareContent instanceof ShareContentWebPage) {
            ShareContentWebPage webPage = (ShareContentWebPage) shareContent;
            // getThumb() must be non-null here; an empty path, or the default icon's file name, is
            // replaced with the bundled default drawable.
            String path = webPage.getThumb().getPath();
            if (TextUtils.isEmpty(path) || path.contains("icon_for_share_default.png")) {
                webPage.setThumb(new ShareImage(com.beltezo.bbs.R.drawable.icon_for_share_default));
            }
        }
        // The context is cast to Activity, so the stored call must come from an activity context.
        ShareHelper.shareWithContent((Activity) context, type.getPlatformType(), shareContent, shareListener);
        // The click event is logged after the share starts, with the URL that now carries the
        // tracking parameters.
        doClickShareStatistics(type, shareContent);
    }

    private ShareListenerAdapter mShareListener = new MyMoneyShareListener() {
        @Override
        public void onSuccess(String shareType) {
            // Copy link and SMS show only their own toasts; other channels mark success, run the
            // credit action and show the success toast.
            if (!"copy_link".equals(shareType) && !"sms".equals(shareType)) {
                mHasShareSuccess = true;
                uploadShareCredit();
                ToastUtils.show(BaseApplication.context.getString(R.string.social_share_success));
            } else {
                if ("copy_link".equals(shareType)) {
                    ToastUtils.show(BaseApplication.context.getString(com.beltezo.bbs.R.string.bbs_common_res_id_6));
                } else {
                    ToastUtils.show(BaseApplication.context.getString(com.beltezo.bbs.R.string.bbs_common_res_id_7));
                }
            }

            WebView webView = mCall.getWebView();
            if (webView != null) {
                // Notifies the page by calling its callback function with the share type name.
                webView.loadUrl("javascript:+" + mCall.getCallback() + "('" + shareType + "')");
            }
            // The status is set on success and on cancel, but not on error.
            mPresenter.setShareStatus(20006);
        }

        @Override
        public void onCancel(String shareType) {
            ToastUtils.show(BaseApplication.context.getString(R.string.social_share_cancel));
            mPresenter.setShareStatus(20006);
        }

        @Override
        public void onError(String shareType, ShareException e) {
            String message = e.getMessage();
            if (TextUtils.isEmpty(message)) {
                ToastUtils.show(BaseApplication.context.getString(R.string.social_share_error));
            } else {
                ToastUtils.show(message);
            }
        }
    };

    public void uploadShareCredit() {
        // Reports the share to the credit helper under the action key "api_share".
        MyCreditUpdateHelperKt.runAction("api_share");
    }

    private void doClickShareStatistics(ShareType shareType, BaseShareContent shareContent) {
        if (shareType == null || shareContent == null) {
            return;
        }

        String type = shareType.getType();

        String targetUrl = shareContent.getTargetUrl();
        if (targetUrl == null) {
            targetUrl = "";
        }
        // Maps the channel to a click event name; an unmatched type leaves it null, and no event
        // is logged.
        String eventName = null;
        if (ShareType.QQ.getType().equals(type))
            eventName = "分享_QQ分享";
        else if (ShareType.QZONE.getType().equals(type))
            eventName = "分享_QQ空间";
        else if (ShareType.WEIXIN_FRIEND.getType().equals(type))
            eventName = "分享_微信";
        else if (ShareType.WEIXIN_TIMELINE.getType().equals(type))
            eventName = "分享_朋友圈";
        else if (ShareType.SINA_WEIBO.getType().equals(type))
            eventName = "分享_新浪微博";
        else if (ShareType.COPYLINK.getType().equals(type))
            eventName = "分享_复制链接";
        else if (ShareType.SMS.getType().equals(type))
            eventName = "分享_短信";

        if (!TextUtils.isEmpty(eventName))
            EventTracker6.logClickWithExtra(eventName, targetUrl);
    }
}
