/*
 * Resolves the account book market and template market URLs from remote JSON config, with a fixed
 * mobileSuiUrl-based page as the fallback. A config that is missing, blank, malformed or disabled,
 * or any exception, leads to the default. Exceptions are logged, not rethrown.
 */
package unnamed

import android.text.TextUtils
import com.beltezo.common.url.URLConfig
import org.json.JSONObject

/**
 * 账本市场和模板市场的URL配置
 */
object MarketUrlProvider {

    /**
     * 获取账本市场URL，优先使用服务端配置
     */
    fun getAccountBookMarketUrl(): String {
        // Same default page as getTemplateMarketUrl.
        val defaultUrl = URLConfig.mobileSuiUrl + "/bookMarket-v4/index.html#/recommend"
        try {
            val accountBookMarketConfig = WidgetManager.getInstance().getConfig("account_book_market_1.4")
            // A null or blank config skips JSON parsing entirely.
            if (accountBookMarketConfig == null || StringUtils2.isBlank(accountBookMarketConfig)) {
                return defaultUrl
            }
            val jsonObject = JSONObject(accountBookMarketConfig)
            // getString throws when "main_url" is absent; the catch below logs it and the default
            // is returned.
            val url = jsonObject.getString("main_url")
            // Both keys are needed. For example, {"enable":false,"main_url":"x"} returns the
            // default, and an absent "enable" throws into the catch.
            if (jsonObject.getBoolean("enable") && !TextUtils.isEmpty(url)) {
                return url
            }
        } catch (e: Exception) {
            LogHelper.logDetailed("", "MyMoney", "", e.localizedMessage)
        }
        return defaultUrl
    }

    /**
     * 模板市场的地址，优先使用服务端配置
     */
    fun getTemplateMarketUrl(): String {
        val defaultUrl = URLConfig.mobileSuiUrl + "/bookMarket-v4/index.html#/recommend"
        try {
            val templateMarketConfig = WidgetManager.getInstance().getConfig("template_market_url")

            if (templateMarketConfig == null || StringUtils2.isBlank(templateMarketConfig)) {
                return defaultUrl
            }
            val jsonObject = JSONObject(templateMarketConfig)
            // This config reads the key "url" and has no enable flag; a non-blank value wins.
            val url = jsonObject.getString("url")
            if (url != null && !StringUtils2.isBlank(url)) {
                return url
            }
        } catch (e: Exception) {
            LogHelper.logDetailed("", "MyMoney", "", e.localizedMessage)
        }
        return defaultUrl
    }
}
