/*
 * Reads the customer service settings from a JSON config string held by WidgetManager, and opens
 * the configured page through MRouter. getCustomerServiceConfig returns enable, link and title.
 * openCustomerService uses only the link and falls back to a built-in address when the link is
 * blank.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import com.beltezo.vendor.router.MRouter
import org.json.JSONObject

object CustomerServiceConfigHelper {

    /**
     * 获取客服配置
     * @return [enable, link, title]
     */
    fun getCustomerServiceConfig(): Triple<Boolean, String, String> {
        val configJson = WidgetManager.getInstance().getConfig("search_page_customer_service_config")
        var enable = false
        var link = ""
        var title = ""
        // If JSONObject rejects the string, nothing has been assigned yet, so the error is logged
        // and (false, "", "") is returned.
        try {
            val json = JSONObject(configJson)
            val enableInt: Int = json.optInt("enable", 0)
            // Only the int 1 enables; a missing key defaults to 0, giving false.
            enable = (enableInt == 1)

            link = json.optString("url")

            title = json.optString("title")

            // This only logs; the returned values are unchanged.
            if (TextUtils.isEmpty(configJson) || TextUtils.isEmpty(link)) {
                LogHelper.info("", "base", "CustomerServiceConfigHelper", "customer service config link null $configJson")
            }
        } catch (throwable: Exception) {
            LogHelper.error("", "base", "CustomerServiceConfigHelper", "customer service config json error $configJson", throwable)
        }
        return Triple(enable, link, title)
    }

    /**
     * 打开客服页面，未配置链接时使用默认链接
     */
    fun openCustomerService() {
        // ifBlank also replaces whitespace-only links; the enable flag is not consulted here.
        val url = getCustomerServiceConfig().second.ifBlank {
            "https://cs.app.example/wxCustomerService?corpId=YOUR_CORP_ID&url=https://work.weixin.qq.com/kfid/YOUR_KF_ID"
        }

        MRouter.get().build(Uri.parse(url)).navigation()
    }

}
