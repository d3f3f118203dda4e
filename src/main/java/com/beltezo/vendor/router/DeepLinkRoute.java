package com.beltezo.vendor.router;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Deep Link 路由Host的判断工具。
 */
public final class DeepLinkRoute {
    /**外部访问Host*/
    public static final String ROUTE_HOST = "link.app.example";
    /**测试用的Host*/
    public static final String TEST_ROUTE_HOST = "link-test.app.example";

    /**
     * Check whether is the valid path to jump the route pages.
     *
     * @param host The host portion of the URI.
     * @return return true, if is equivalent to the {@link #ROUTE_HOST} or the {@link #TEST_ROUTE_HOST}.
     */
    public static boolean isEqualsRouteHost(String host) {
        // A null host, as from a Uri with no authority, is never a route host.
        if (null == host) {
            return false;
        }

        // 忽略大小写
        return ROUTE_HOST.equalsIgnoreCase(host) || TEST_ROUTE_HOST.equalsIgnoreCase(host);
    }

    /**
     * Return true,
     * <p>
     * if the host portion of the URI is {@link #ROUTE_HOST} or {@link #TEST_ROUTE_HOST}.
     */
    public static boolean isPublicDeepLink(String url) {
        // Null and empty urls return false before any parsing.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return isPublicDeepLink(Uri.parse(url));
    }

    /**
     * Return true,
     * <p>
     * if the host portion of the URI is {@link #ROUTE_HOST} or {@link #TEST_ROUTE_HOST}.
     */
    public static boolean isPublicDeepLink(Uri data) {
        if (null == data) {
            return false;
        }

        String host = data.getHost();

        // Same host rule as isEqualsRouteHost; a null host gives false because
        // equalsIgnoreCase(null) returns false.
        return ROUTE_HOST.equalsIgnoreCase(host) || TEST_ROUTE_HOST.equalsIgnoreCase(host);
    }
}
