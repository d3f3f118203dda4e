package unnamed;

import android.text.TextUtils;

/**
 * Base URLs switch on BaseApplication.sInitialized: true selects the test hosts, false the other
 * hosts.
 */
public final class FinanceServerUrls {

    public static String getLctsUrl() {
        String url;
        if (BaseApplication.sInitialized) {
            url = "https://test6.finance.example";
        } else {
            url = "https://moneymarket.finance.example";
        }
        // On a feature channel, a non-empty host saved in preferences overrides either default. A
        // null or empty value keeps the default.
        if (ChannelManager.isFeatureChannel()) {
            String financeMarketHost = AppPreferences.getFinanceMarketServerHost();
            if (!TextUtils.isEmpty(financeMarketHost)) {
                url = financeMarketHost;
            }
        }
        return url;
    }

    public static String getSsjAppUrl() {
        String url;
        if (BaseApplication.sInitialized) {
            url = "https://test4.finance.example";
        } else {
            url = "https://app.finance.example";
        }
        if (ChannelManager.isFeatureChannel()) {
            String financeMarketHost = AppPreferences.getFinanceMarketServerHost();
            if (!TextUtils.isEmpty(financeMarketHost)) {
                url = financeMarketHost;
            }
        }
        return url;
    }

    /**
     * No preference override here. getMarketResourceUrl returns the same hosts.
     */
    public static String getResourceUrl() {
        return BaseApplication.sInitialized ? "https://res4-test.finance.example" :
                "https://marketres.finance.example";
    }

    public static String getSecondaryResourceUrl() {
        return BaseApplication.sInitialized ? "https://res2-test.vendor-dev.example" :
                "https://marketres.vendor.example";
    }

    public static String getRiskUrl() {
        return BaseApplication.sInitialized ? "http://tg.vendor-dev.example" : "https://riskinter.cards.example";
    }

    /**
     * Same as getLctsUrl except for the test host, which is test4 instead of test6.
     */
    public static String getMoneyMarketLctsUrl() {
        String url;
        if (BaseApplication.sInitialized) {
            url = "https://test4.finance.example";
        } else {
            url = "https://moneymarket.finance.example";
        }
        if (ChannelManager.isFeatureChannel()) {
            String financeMarketHost = AppPreferences.getFinanceMarketServerHost();
            if (!TextUtils.isEmpty(financeMarketHost)) {
                url = financeMarketHost;
            }
        }
        return url;
    }

    public static String getMarketResourceUrl() {

        return BaseApplication.sInitialized ? "https://res4-test.finance.example" :
                "https://marketres.finance.example";
    }
}
