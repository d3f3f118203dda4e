/*
 * Picks base URLs for finance services by environment: each getter returns a test host when
 * BaseApplication.isTestEnv is set and a production host otherwise. getMoneyMarketUrl,
 * getMoneyMarketAltUrl and getAppUrl can be overridden by the market server host stored in
 * AppPreferences, but only on a test channel and only when that value is non-empty. Values are
 * computed on every call, so callers that store them keep whatever was current at the time.
 */
package com.beltezo.finance.config;

import android.text.TextUtils;

import com.beltezo.BaseApplication;
import unnamed.AppPreferences;
import com.beltezo.utils.ChannelUtil;

public final class FinanceServerUrlConfig {

    public static String getStaticResUrl() {
        if (BaseApplication.isTestEnv) {
            return "https://res-test.finance.example";
        } else {
            return "https://res.finance.example";
        }
    }

    /**
     * Returns the same two hosts as getStaticResUrl.
     */
    public static String getMarketResUrl() {
        if (BaseApplication.isTestEnv) {
            return "https://res-test.finance.example";
        } else {
            return "https://res.finance.example";
        }
    }

    public static String getMoneyMarketUrl() {
        String moneyMarketUrl;
        if (BaseApplication.isTestEnv) {
            moneyMarketUrl = "https://api-test1.finance.example";
        } else {
            moneyMarketUrl = "https://market.finance.example";
        }

        // The override is checked independently of isTestEnv: on a test channel with a stored host
        // H, this returns H even when the production branch was chosen above.
        if (ChannelUtil.isTestChannel()) {
            // 配置了服务器地址时优先使用
            String debugUrl = AppPreferences.getFinanceMarketServerHost();
            if (!TextUtils.isEmpty(debugUrl)) {
                moneyMarketUrl = debugUrl;
            }
        }

        return moneyMarketUrl;
    }

    public static String getMoneyMarketAltUrl() {
        String moneyMarketUrl;
        if (BaseApplication.isTestEnv) {
            moneyMarketUrl = "https://api-test.finance.example";
        } else {
            moneyMarketUrl = "https://market.finance.example";
        }

        if (ChannelUtil.isTestChannel()) {
            // 配置了服务器地址时优先使用
            String debugUrl = AppPreferences.getFinanceMarketServerHost();
            if (!TextUtils.isEmpty(debugUrl)) {
                moneyMarketUrl = debugUrl;
            }
        }

        return moneyMarketUrl;
    }

    public static String getAltResUrl() {
        if (BaseApplication.isTestEnv) {
            return "https://res-test2.app.example";
        } else {
            return "https://res.app.example";
        }
    }

    public static String getAppUrl() {
        String baseAppUrl;
        if (BaseApplication.isTestEnv) {
            baseAppUrl = "https://api-test.finance.example";
        } else {
            baseAppUrl = "https://app.finance.example";
        }

        if (ChannelUtil.isTestChannel()) {
            // Reads the same preference as the two market getters, so one stored debug host
            // redirects all three.
            String debugUrl = AppPreferences.getFinanceMarketServerHost();
            if (!TextUtils.isEmpty(debugUrl)) {
                baseAppUrl = debugUrl;
            }
        }

        return baseAppUrl;
    }

    /**
     * The test host uses plain http, unlike the other getters.
     */
    public static String getRiskUrl() {
        if (BaseApplication.isTestEnv) {
            return "http://risk-test.app.example";
        } else {
            return "https://risk.card.example";
        }
    }
}
