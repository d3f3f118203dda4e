/*
 * Central lookup for service base addresses. The first four methods choose between two fixed hosts
 * using BaseApplication.sInitialized, taking the first when it is true. The last three return
 * fields from URLConfig unchanged.
 */
package unnamed;

import com.beltezo.common.url.URLConfig;

/**
 * 服务地址统一管理
 */
public final class ServerUrls {

    public static String getDatacenterUrl() {
        return BaseApplication.sInitialized ? "http://staging.example/datacenter" : "https://stats.example/datacenter";
    }

    public static String getSuiteServerUrl() {
        return BaseApplication.sInitialized ? "http://staging.example" : "https://suite.example";
    }

    public static String getWebsiteUrl() {
        return BaseApplication.sInitialized ? "http://staging.example" : "https://portal.example";
    }

    public static String getBusinessServerUrl() {
        return BaseApplication.sInitialized ? "http://staging.example" : "https://biz.example";
    }

    /** The e-bank import host (bank logins, card lists), from URLConfig. */
    public static String getAltBaseUrl() {
        return URLConfig.eAltUrl;
    }

    /** The mail import host, from URLConfig. */
    public static String getBaseUrl() {
        return URLConfig.eUrl;
    }

    public static String getCardBaseUrl() {
        return URLConfig.cardWebUrl;
    }
}
