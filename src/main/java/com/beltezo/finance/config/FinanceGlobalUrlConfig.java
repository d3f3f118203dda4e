/*
 * Builds full endpoint URLs by appending fixed paths to base hosts taken from
 * FinanceServerUrlConfig, and exposes them through one shared instance.
 */
package com.beltezo.finance.config;

public final class FinanceGlobalUrlConfig {
    public static class Singleton {
        public static FinanceGlobalUrlConfig instance = new FinanceGlobalUrlConfig();
    }

    public static FinanceGlobalUrlConfig getInstance() {
        return Singleton.instance;
    }

    /**
     * The three base hosts are read once, when the instance is created, so later changes to the
     * test flag or the debug host preference do not reach these URLs.
     */
    public String apiBaseUrl = FinanceServerUrlConfig.getAppUrl();
    public String resourceBaseUrl = FinanceServerUrlConfig.getStaticResUrl();
    public String marketBaseUrl = FinanceServerUrlConfig.getMoneyMarketAltUrl();

    public FinanceGlobalUrlConfig() {
    }

    public String getHomePageTagsUrl() {
        return (apiBaseUrl + "/publicws/ws/v1/homePageTags");
    }

    public String getRedDotUrl() {
        return (apiBaseUrl + "/operationws/ws/api/v1/redDot/wallet");
    }

    public String getFixinAssessUrl() {
        return (resourceBaseUrl + "/public-vue/fixin-assess/index.html");
    }

    /**
     * The settings page's service hot line card (SettingViewModel.loadHotLine). Its path stands
     * nowhere in the tree: written beside getRedDotUrl's operation service (judgement).
     */
    public String getHotLineUrl() {
        return (apiBaseUrl + "/operationws/ws/api/v1/hotLine");
    }

    public String getCouponProductListUrl() {
        return (apiBaseUrl + "/operationws/ws/coupon/v1/productList");
    }
}
