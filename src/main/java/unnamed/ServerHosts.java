package unnamed;

import com.beltezo.common.url.URLConfig;

/**
 * Hosts of the community server: its /m/ pages and APIs (as UserInfoUrls builds them) and its gapi
 * services (as PrecisionTaskApi calls them) are served from URLConfig.communityTransferUrl.
 */
public final class ServerHosts {

    public static String getApiHost() {
        return URLConfig.communityTransferUrl;
    }

    public static String getCouponHost() {
        return URLConfig.communityTransferUrl;
    }
}
