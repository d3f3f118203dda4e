/*
 * Static wrappers over the social sharing client: one stores the platform configuration, and the
 * other two fetch the client for an Activity and start an authorization or a share on a named
 * platform, reporting through the given listener.
 */
package unnamed;

import android.app.Activity;

import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.SocialClient;
import com.zenlanix.sharelib.core.param.BaseShareContent;

public class ShareHelper {

    /**
     * 执行第三方授权
     */
    public static void shareWithListener(Activity activity, String platformName,
                                            ShareListenerAdapter2 listenerAdapter2) {
        // Starts authorization, not a share, for the named platform.
        SocialClient.getInstance(activity).authorize(activity, platformName, listenerAdapter2);
    }


    /**
     * 初始化分享平台信息
     *
     * @param config 分享平台appKey appSecret等等
     * */
    public static void initConfig(ShareConfig config) {
        SocialClient.setConfig(config);
    }

    public static void shareWithContent(Activity activity, String platFormName,
                                        BaseShareContent content, ShareListenerAdapter listenerAdapter) {
        SocialClient.getInstance(activity).share(activity,
                platFormName, content, listenerAdapter);
    }
}
