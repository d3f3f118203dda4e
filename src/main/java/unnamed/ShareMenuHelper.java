package unnamed;


import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.beltezo.jssdk.JsSdkProcessor;
import com.beltezo.model.RequestShareInfo;
import com.beltezo.vendor.socialshare.MyMoneyShareListener;
import com.beltezo.vendor.socialshare.ShareType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Sharing helpers for JS calls: map menu ids to share types, build the share menu, and capture
 * screenshots.
 */
public class ShareMenuHelper {

    /**
     * 分享
     *
     * @param activity 当前宿主Activity
     * @param item     入参MenuItemInfo
     * @param content  分享内容
     * @param call     JS调用
     */
    public static void doShare(Activity activity, MenuItemInfo item, BaseShareContent content, final JsSdkProcessor.SdkCall call) {
        // Unknown ids fall back to WEIXIN_FRIEND in toShareType.
        ShareType shareType = toShareType(item.getId());
        ShareHelper.shareWithContent(activity, shareType.getPlatformType(), content, new MyMoneyShareListener() {
            @Override
            public void onSuccess(String type) {
                ToastUtils.show(BaseApplication.application.getString(R.string.social_share_success));
                // call may be null. The reply uses code 0 for success and code 1 for both cancel
                // and error.
                if (call != null) {
                    call.respond(true, 0, "success", "");
                }
            }

            @Override
            public void onCancel(String type) {
                ToastUtils.show(BaseApplication.application.getString(R.string.social_share_cancel));
                if (call != null) {
                    // A cancel is reported to the JS side the same way as an error.
                    call.respond(false, 1, "failed", "");
                }
            }

            @Override
            public void onError(String type, ShareException e) {
                ToastUtils.show(BaseApplication.application.getString(R.string.social_share_error));
                if (call != null) {
                    call.respond(false, 1, "failed", "");
                }
            }
        });
    }

    /**
     * 分享
     */
    public static void share(Activity activity, MenuItemInfo item, BaseShareContent content, final JsSdkProcessor.SdkCall call) {
        doShare(activity, item, content, call);
    }

    /**
     * 根据MenuItemInfo的ID获取分享类型
     *
     * @param id MenuItemInfo的ID
     * @return ShareType
     * @see ShareType
     */
    public static ShareType getShareType(int id) {
        return toShareType(id);
    }

    /**
     * 创建分享类型集合对应的分享subitem
     *
     * @param shareItems 分享类型集合
     * @return 分享subitem集合
     */
    public static List<MenuItemInfo> getShareItems(Set<String> shareItems) {
        return buildShareItems(shareItems);
    }

    /**
     * 根据MenuItemInfo的ID获取分享类型
     *
     * @param id MenuItemInfo的ID
     * @return ShareType
     * @see ShareType
     */
    public static ShareType toShareType(int id) {
        // Ids must match the ones buildShareItems assigns: 1 "weixin", 2 "pyq" (timeline), 3 "qq",
        // 4 "qzone", 5 "sina_weibo". Both 0 and unknown ids give WEIXIN_FRIEND.
        ShareType type = ShareType.WEIXIN_FRIEND;
        switch (id) {
            case 0:
                type = ShareType.WEIXIN_FRIEND;
                break;
            case 1:
                type = ShareType.WEIXIN_FRIEND;
                break;
            case 2:
                type = ShareType.WEIXIN_TIMELINE;
                break;
            case 3:
                type = ShareType.QQ;
                break;
            case 4:
                type = ShareType.QZONE;
                break;
            case 5:
                type = ShareType.SINA_WEIBO;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * 分享截屏
     *
     * @param call         JS调用
     * @param title        标题
     * @param content      分享内容
     * @param url          分享链接
     * @param type         分享类型
     * @param id           ID
     * @param shareOptions 分享选项,如微信好友，微信朋友圈等
     */
    public static void shareScreenshot(final JsSdkProcessor.SdkCall call, String title, String content, String url, String type, long id, final Set<String> shareOptions) {
        // call must be non-null here, unlike in doShare.
        final Context context = call.getContext();
        // When content is null or the context is not an Activity, nothing is shown and call gets
        // no reply.
        if (content != null && context instanceof Activity) {
            // The type match ignores case, as in captureScreenshot.
            boolean isToastWebView = type != null && type.toLowerCase().equals("webview");
            final ProgressDialog2 progressDialog = new ProgressDialog2(context);
            progressDialog.setMessage(BaseApplication.application.getString(R.string.screenshot_share_creating_image));
            progressDialog.setCancelable(false);
            final RequestShareInfo shareInfo = new RequestShareInfo();
            // Empty strings are stored as null.
            shareInfo.title = TextUtils.isEmpty(title) ? null : title;
            shareInfo.content = TextUtils.isEmpty(content) ? null : content;
            shareInfo.url = TextUtils.isEmpty(url) ? null : url;
            captureScreenshot(type, url, id, context, false)
                    .switchIfEmpty(Observable.<File>error(new IllegalArgumentException("Unsupported screenshot type: " + type)))
                    .doOnSubscribe(new ThrowingConsumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                        }
                    })
                    .observeOn(SchedulerProvider.getMainScheduler())
                    .subscribe(new ShareDialogConsumer(progressDialog, shareInfo, context, shareOptions, call, isToastWebView, type, url, id), new ThrowingConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            progressDialog.dismiss();
                            LogHelper.logCaught("", "base","ScreenShareHelper",e);
                            call.respond(false, 1, "failed", "");
                        }
                    });
        }
    }

    /**
     * A null or empty set gives the default items, each group gated by PackageGate. Otherwise
     * unknown names are skipped and the order follows the set's iteration.
     */
    public static List<MenuItemInfo> buildShareItems(Set<String> shareTypes) {
        List<MenuItemInfo> items = new ArrayList<MenuItemInfo>();
        if (shareTypes == null || shareTypes.isEmpty()) {
            //默认可分享到微信好友、微信朋友圈
            if (PackageGate.isInSupportedPackages()) {
                items.add(new MenuItemInfo(1, R.string.quick_dialog_title_wechat, R.drawable.icon_quick_dialog_wx));
                items.add(new MenuItemInfo(2, R.string.quick_dialog_title_wechat_friend, R.drawable.icon_quick_dialog_wechat_friend));//朋友圈
            }
            //可分享到QQ好友、QQ空间和新浪微博
            if (PackageGate.isRestrictedForAdFeature()) {
                items.add(new MenuItemInfo(3, R.string.quick_dialog_title_qq, R.drawable.icon_quick_dialog_qq));
                items.add(new MenuItemInfo(4, R.string.quick_dialog_title_qzone, R.drawable.icon_quick_dialog_qzone));
                items.add(new MenuItemInfo(5, R.string.quick_dialog_title_weibo, R.drawable.icon_quick_dialog_weibo));
            }
        } else {
            for (String shareType : shareTypes) {
                switch (shareType) {
                    case "weixin":
                        items.add(new MenuItemInfo(1, R.string.quick_dialog_title_wechat, R.drawable.icon_quick_dialog_wx));
                        break;
                    case "pyq":
                        items.add(new MenuItemInfo(2, R.string.quick_dialog_title_wechat_friend, R.drawable.icon_quick_dialog_wechat_friend));
                        break;
                    case "qq":
                        items.add(new MenuItemInfo(3, R.string.quick_dialog_title_qq, R.drawable.icon_quick_dialog_qq));
                        break;
                    case "qzone":
                        items.add(new MenuItemInfo(4, R.string.quick_dialog_title_qzone, R.drawable.icon_quick_dialog_qzone));
                        break;
                    case "sina_weibo":
                        items.add(new MenuItemInfo(5, R.string.quick_dialog_title_weibo, R.drawable.icon_quick_dialog_weibo));
                        break;
                    default:
                        break;
                }
            }
        }
        return items;
    }

    /**
     * 截取屏幕截图
     * <p>
     * 支持Activity和WebView截图
     *
     * @param type      分享类型
     * @param url       url地址
     * @param id        分享的ID
     * @param context   分享到上下文Content
     * @param isSaveGly 是否保存至相册
     * @return Observable<File>
     */
    public static Observable<File> captureScreenshot(String type, String url, long id, Context context, boolean isSaveGly) {
        // The context is cast to Activity, so any other Context throws ClassCastException. With no
        // type, the activity screenshot path is used.
        if (type == null || type.isEmpty()) {
            return ScreenshotShareHelper.shareActivityScreenshot((Activity) context, isSaveGly);
        } else {
            // Lowercased so that "WebView" and "webview" are treated alike.
            type = type.toLowerCase();
            // "webview" without a url falls back to an activity capture, while with a url the page
            // at that url is saved.
            if (type.equals("webview") && TextUtils.isEmpty(url)) {
                return ScreenshotShareHelper.captureActivityScreenshot((Activity) context, isSaveGly);
            } else if (type.equals("webview") && !TextUtils.isEmpty(url)) {
                return ScreenshotShareHelper.saveWebViewScreenshot((Activity) context, url, id, isSaveGly);
            } else {
                return Observable.empty();
            }
        }
    }

}
