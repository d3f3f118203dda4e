/*
 * Opens a deep link through MRouter and falls back to the finance market home page when no link is
 * given. Links that DeepLinkRoute accepts as public are routed directly as a Uri. Any other link
 * opens in the "/finance/web" route, passed as its "url" string.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.beltezo.common.url.URLConfig;
import com.beltezo.vendor.router.DeepLinkRoute;
import com.beltezo.vendor.router.MRouter;

public class DeepLinkHelper {

    /**
     * 打开默认的市场首页
     */
    public static void openHome(Context context) {
        openUrl(context, null);
    }

    public static void openUrl(Context context, String deepLink) {
        // Both null and empty count as missing, which is how openHome reaches the default page by
        // passing null.
        if (TextUtils.isEmpty(deepLink)) {
            deepLink = URLConfig.financeBaseUrl + "/jrMarket/index.html";
        }

        if (DeepLinkRoute.isPublicDeepLink(deepLink)) {
            MRouter.get().build(Uri.parse(deepLink))
                    .navigation(context);
        } else {
            MRouter.get().build("/finance/web")
                    .withString("url", deepLink)
                    .navigation(context);
        }
    }
}
