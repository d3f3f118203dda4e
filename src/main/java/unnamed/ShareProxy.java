/*
 * Bridges share requests from a web page to native sharing and reports the outcome back to the
 * page's JavaScript. A JSON request is parsed on the UI thread, a dialog lets the user pick a
 * platform, and the chosen platform receives a web-page share built from the title, content, URL
 * and image. The share listener then calls notifyShareResult, which runs the stored callback name
 * in the WebView with a result code. The callback name and argument are instance state set by
 * invokeShare, so each new request overwrites those of any earlier one.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zenlanix.lib.base.R;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.beltezo.model.RequestShareInfo;
import com.beltezo.vendor.socialshare.MyMoneyShareListener;
import com.beltezo.vendor.socialshare.ShareType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享代理类
 */
public class ShareProxy{
    /**
     * Target of the javascript: callback URLs built in notifyShareResult.
     */
    public WebView webView;
    public Activity activity;
    /**
     * Name of the JS function invoked with the share result; it defaults to "onShareResult" and is
     * checked again before each use.
     */
    public String jsCallbackName;
    /**
     * Extra value passed back verbatim as the callback's second argument; an empty string when
     * none was given.
     */
    public String jsCallbackArg;

    public ShareProxy(Activity activity,WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Returns true even when the JSON is empty and nothing happens, so the return value carries no
     * success information.
     */
    public boolean invokeShare(final String json,String jsCallbackName,String arg) {
        if(!TextUtils.isEmpty(json)) {
            this.jsCallbackName = TextUtils.isEmpty(jsCallbackName) ? "onShareResult" : jsCallbackName;
            this.jsCallbackArg = TextUtils.isEmpty(arg) ? "" : arg;
            try{
                // Parsing and showing the dialog are posted to the UI thread, so this method
                // returns before any share begins.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseAndShare(ShareProxy.this,json);
                    }
                });
            }catch (Exception e) {
                LogHelper.logCaught("","base","ShareProxy",e);
            }
        }
        return true;
    }

    public static void parseAndShare(ShareProxy shareProxy, String json) {
       shareProxy.shareFromJson(json);
    }

    public static void shareContent(ShareProxy shareProxy,final ShareType shareType,final String title,final String content,final String url,final String imgUrl){
        shareProxy.shareToPlatform(shareType,title,content,url,imgUrl);
    }

    // 通知网页分享结果
    public boolean notifyShareResult(String targetApp,int resultCode){
        // With an empty target app no callback is sent and false is returned.
        if(!TextUtils.isEmpty(targetApp)){
            JSONObject jsObj = new JSONObject();
            try {
                jsObj.put("resultCode", resultCode);
                jsObj.put("targetApp", targetApp);
                // The name is checked immediately before it is spliced into a javascript: URL; a
                // rejected name means the page gets no result.
                if (!isCallbackName(jsCallbackName)) {
                    return false;
                }
                // Produces, for example,
                // javascript:onShareResult({"resultCode":0,"targetApp":"sms"},"abc"). The codes
                // are 0 for success, 1 for error and 2 for cancel, as set by the listener in
                // shareToPlatform.
                webView.loadUrl("javascript:" + jsCallbackName + "(" + jsObj + "," + toJsString(jsCallbackArg) + ")");
                return true;
            }catch (JSONException e) {
                LogHelper.logCaught("","base","ShareProxy",e);
            }catch (Exception e) {
                LogHelper.logCaught("","base","ShareProxy",e);
            }
        }
        return false;
    }

    /**
     * Accepts only a dotted chain of Java identifiers: "app.onShare" passes, while "a..b", "a."
     * and "1x" fail. The -1 limit keeps trailing empty parts so that a trailing dot is rejected.
     */
    private static boolean isCallbackName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (String part : name.split("\\.", -1)) {
            if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                if (!Character.isJavaIdentifierPart(part.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static String toJsString(String value) {
        return JSONObject.quote(value == null ? "" : value).replace("%", "\\u0025");
    }

    /**
     * Empty title, content or URL values are skipped rather than set, so the share content keeps
     * its own defaults for them.
     */
    public final void shareToPlatform(final ShareType shareType, String title, String content, String url, String imgUrl) {
        ShareContentWebPage contentWebPage = new ShareContentWebPage();
        if (!TextUtils.isEmpty(title)) {
            contentWebPage.setTitle(title);
        }
        if(!TextUtils.isEmpty(content)){
            contentWebPage.setContent(content);
        }
        if(!TextUtils.isEmpty(url)){
            contentWebPage.setTargetUrl(url);
        }
        // 新浪微博用标题代替内容
        if(shareType.equals(ShareType.SINA_WEIBO)){
            // Sina Weibo gets the title as its content, replacing anything set above, plus a fixed
            // suffix string.
            contentWebPage.setContent(title);
            contentWebPage.setSuffix(BaseApplication.application.getString(R.string.LoanShareHelper_res_id_1));
        }
        ShareImage shareImage = new ShareImage();
        // Only URLs beginning with "http" (which also matches https) and not containing
        // "site-logo" are used; anything else, including empty, falls back to the configured logo.
        if(!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")
                && !imgUrl.contains("site-logo")){
            shareImage.setImageUrl(imgUrl);
        }else {
            // 使用默认Logo
            shareImage.setImageUrl(ApiUrlConfig.getInstance().getLogoUrl());
        }
        contentWebPage.setThumb(shareImage);

        // The listener is created per share and captures shareType, so each outcome is reported
        // with that platform's type string.
        ShareHelper.shareWithContent(activity, shareType.getPlatformType(), contentWebPage, new MyMoneyShareListener() {

            @Override
            public void onCancel(String platformName) {
                notifyShareResult(shareType.getType(),2);
                ToastUtils.show(BaseApplication.application.getString(R.string.social_share_cancel));
            }

            @Override
            public void onError(String platformName, ShareException t) {
                notifyShareResult(shareType.getType(),1);
                String msg = t.getMessage();
                if(TextUtils.isEmpty(msg)){
                    msg = BaseApplication.application.getString(R.string.social_share_error);
                }
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(String platformName) {
                // Copy-link and SMS get their own success messages; every other platform shows the
                // generic one. All of them then report code 0.
                if(shareType == ShareType.COPYLINK || shareType == ShareType.SMS){
                    if(shareType == ShareType.COPYLINK){
                        ToastUtils.show(BaseApplication.application.getString(R.string.LoanShareHelper_res_id_3));
                    }else{
                        ToastUtils.show(BaseApplication.application.getString(R.string.LoanShareHelper_res_id_4));
                    }
                }else{
                    ToastUtils.show(BaseApplication.application.getString(R.string.social_share_success));
                }
                String targtherApp = shareType.getType();
                notifyShareResult(targtherApp,0);
            }
        });
    }

    /**
     * A parse failure, or any other exception while the dialog is being shown, is only logged; the
     * page is not notified.
     */
    public final void shareFromJson(final String json) {
        try {
            final RequestShareInfo shareInfo = JsonUtils3.fromJsonClass(RequestShareInfo.class,json);
            // Only the share types listed in the request are offered, and the actual share starts
            // only after the user selects one.
            ShareDialog.show(activity, shareInfo.shareTypeList, R.string.action_share, new ShareDialog.Callback() {
                @Override
                public void onShareTypeSelected(ShareType shareType) {
                    shareContent(ShareProxy.this,shareType,shareInfo.title,shareInfo.content,shareInfo.url,shareInfo.img);
                }
            });
        }catch (Exception e){
            LogHelper.logThrowable("base", "ShareProxy" , "", e);
        }
    }
}
