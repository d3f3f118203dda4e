/*
 * Keeps one shared WeChat API handle, created and registered in the static initializer on first
 * use of the class, which needs BaseApplication.application to be set by then. isWeChatReady
 * checks that handle before a WeChat action, and openWeChatWebsite opens the WeChat homepage.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenlanix.lib.base.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WeChatUtils {
    public static IWXAPI api;

    static {
        IWXAPI createWXAPI = WXAPIFactory.createWXAPI(BaseApplication.application, getAppId(), true);
        api = createWXAPI;
        createWXAPI.registerApp(getAppId());
    }

    public static IWXAPI getApi() {
        return api;
    }

    public static String getAppSecret() {
        return "YOUR_WECHAT_APP_SECRET";
    }

    public static String getAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    /**
     * Returns true when WeChat is installed and either requireApiSupport is false or the reported
     * API level meets the fixed minimum. Each failing case shows its own toast first.
     */
    public static boolean isWeChatReady(boolean requireApiSupport) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(BaseApplication.application.getString(R.string.WeiXinUtils_res_id_0));
            return false;
        } else if (!requireApiSupport || api.getWXAppSupportAPI() >= 553779201) {
            return true;
        } else {
            ToastUtils.show(BaseApplication.application.getString(R.string.WeiXinUtils_res_id_2));
            return false;
        }
    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. Any failure, such
     * as no app being able to view the page, is logged rather than thrown.
     */
    public static void openWeChatWebsite(Context context) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://weixin.qq.com/"));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "WeiXinUtils", e);
        }
    }
}
