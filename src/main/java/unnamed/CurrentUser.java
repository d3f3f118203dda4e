/*
 * Builds the web and API URLs for the community, coupon and sign-in pages. The shared instance
 * reads the API host and coupon host from ServerHosts once, in the constructor. Each getter
 * appends a fixed path to the stored value, and the user-specific getters put the uid into that
 * path.
 */
package unnamed;

import com.beltezo.common.url.URLConfig;

public final class CurrentUser {
    public static final CurrentUser instance = new CurrentUser();

    public String host;
    public String couponHost;

    public CurrentUser() {
        host = ServerHosts.getApiHost();
        couponHost = ServerHosts.getCouponHost();
    }

    public static CurrentUser getInstance() {
        return instance;
    }

    public String getAcademyUrl() {
        return host + "/m/academy.php";
    }

    public String getSignInUrl() {
        // Chooses between a test page and a production page by AppContextHolder.debug, independent
        // of host.
        return AppContextHolder.debug ? "https://frontend.test-host.example/money/ssj-signin/index.html" : "https://m.app-host.example/ssj-signin/index.html";
    }

    public String getDiscoveryUrl() {
        return host + "/m/discovery.php";
    }

    /**
     * The uid is concatenated as is: uid 42 gives host + "/m/u42/fav", and a null uid becomes
     * "null" in the path. The other uid getters below follow the same pattern.
     */
    public String getFavoritesUrl(Long uid) {
        return host + "/m/u" + uid + "/fav";
    }

    public String getFollowersUrl(Long uid) {
        return host + "/m/u" + uid + "/follower";
    }

    public String getFollowingUrl(Long uid) {
        return host + "/m/u" + uid + "/following";
    }

    public String getCommunityUrl() {
        return host + "/h5/community/#/";
    }

    public String getMobileHomeUrl() {
        return host + "/m/";
    }

    public String getNewsUrl(Long uid) {
        return host + "/m/u" + uid + "/news";
    }

    public String getRepliesUrl(Long uid) {
        return host + "/m/u" + uid + "/replies";
    }

    public String getHost() {
        return host;
    }

    public String getToutiaoUrl() {
        return host + "/m/toutiao.php";
    }

    public String getThreadsUrl(Long uid) {
        return host + "/m/u" + uid + "/threads";
    }

    public String getCouponHomeUrl() {
        return couponHost + "/gapi/ucenter-coupon/home";
    }

    public String getCouponRecommendUrl() {
        return couponHost + "/gapi/ucenter-coupon/recommend";
    }

    /**
     * These two build on URLConfig.communityTransferUrl instead of host or couponHost.
     */
    public String getRecommendThreadsUrl() {
        return URLConfig.communityTransferUrl + "/api/thread/detail/recommend";
    }

    public String getUnderlookUrl() {
        return URLConfig.communityTransferUrl + "/api/underlook/getList";
    }

    public String getCouponFinanceUrl() {
        return couponHost + "/gapi/ucenter-coupon/finance";
    }

    public String getCouponActiveUrl() {
        return couponHost + "/api/coupon/active";
    }

    public String getShareBookUrl() {
        return host + "/m/api/share_book.php";
    }

    /**
     * tid is appended without encoding, so it must already be safe to use in a query string.
     */
    public String getThreadDetailUrl(String tid) {
        return host + "/m/detail.php?tid=" + tid;
    }

    public String getTopicListUrl() {
        return host + "/m/topic.php?func=showList";
    }

    public String getUploadAttachUrl() {
        return host + "/m/api/upload_attach.php";
    }
}
