/*
 * Holds one WeChat Open SDK handle, created and registered when the class first loads, plus
 * helpers around it. Callers check isWeiXinAvailable, which shows a toast and returns false when
 * WeChat is missing or, if asked, too old, then use the shared handle from getApi. A separate
 * helper opens the WeChat website in a browser.
 */
package com.beltezo.vendor.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenlanix.lib.base.R;
import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.ixterio.ui.toast.SuiToast;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WeiXinUtils {

    public static IWXAPI api;

    static {
        // Runs on the first use of the class, so the application context must already be set; true
        // asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(BaseApplication.b, getAppId(), true);
        api.registerApp(getAppId());
    }

    public static String getAppId() {
        return "WEIXIN_APP_ID_PLACEHOLDER";
    }

    public static String getAppSecret() {
        return "WEIXIN_APP_SECRET_PLACEHOLDER";
    }

    public static IWXAPI getApi() {
        return api;
    }

    /**
     * how to use?
     * <pre>
     * if(WeiXinUtils.isWeiXinAvailable(true)){
     * 	//your code
     * }
     * </pre>
     *
     * @param checkSupportAPI 是否需要检测微信app的支持API状态
     */
    public static boolean isWeiXinAvailable(boolean checkSupportAPI) {
        boolean installed = api.isWXAppInstalled();
        if (!installed) {
            SuiToast.show(BaseApplication.b.getString(R.string.WeiXinUtils_res_id_0));
            return false;
        }

        // With false, any installed WeChat counts as available, whatever its version.
        if (checkSupportAPI) {
            int wxSdkVersion = api.getWXAppSupportAPI();
            // 0x21020001: minimum WeChat SDK version required
            boolean isSupportAPI = wxSdkVersion >= 553779201;
            if (isSupportAPI) {
                return true;
            } else {
                SuiToast.show(BaseApplication.b.getString(R.string.WeiXinUtils_res_id_2));
                return false;
            }
        }

        return true;

    }

    /**
     * 打开微信官网网站
     */
    public static void openWeiXinWebsite(Context context) {
        try {
            String url = "https://weixin.qq.com/";
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // A context that is not an Activity has no task to join, so the activity needs a new
            // task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures such as no browser being present are logged, not thrown.
            TLog.n("", "base", "WeiXinUtils", e);
        }
    }

}
