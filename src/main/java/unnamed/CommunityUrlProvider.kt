/*
 * Returns the url from the "community" widget config JSON only when enable is the string "1" and
 * url is non-empty; otherwise returns null.
 */
package unnamed

import android.text.TextUtils
import org.json.JSONObject

object CommunityUrlProvider {

    /**
     * 读取 community 配置，启用且 url 非空时返回 url，否则返回 null
     */
    fun getCommunityUrl(): String? {
        try {
            val config = WidgetManager.getInstance().getConfig("community")
            if (config != null && !config.isBlank()) {
                val jsonObject = JSONObject(config)
                // getString throws on a missing key, so a config without url or enable ends in the
                // catch, which logs and returns null.
                val url = jsonObject.getString("url")
                val enable = jsonObject.getString("enable")
                if (enable == "1" && !TextUtils.isEmpty(url)) {
                    return url
                }
            }
        } catch (e: Exception) {
            LogHelper.logDetailed(
                "", "MyMoney", "", e.getLocalizedMessage()
            )
        }

        return null
    }
}
