/*
 * Reads the custom tab setting as a JSON string from the config service and turns it into a
 * TabItemConfig, or returns null when the setting is absent, blank, unparsable, disabled or has no
 * URL.
 */
package com.beltezo.biz.home.helper

import com.zenlanix.tlog.TLog
import unnamed.WidgetManager as Provider
import org.json.JSONObject

object HomeCustomTabHelper {

    /**
     * 从配置读取自定义 Tab 配置
     * - 根据 JSON 结构解析字段
     * - 若关键字段缺失或未启用，返回 null
     * - 出现异常时记录日志并返回 null
     */
    fun loadConfig(): TabItemConfig? {
        try {
            val json = Provider.getConfigService().getConfig("ssj_homepage_custom_tab") ?: return null
            if (json.isBlank()) return null
            val obj = JSONObject(json)
            // Missing keys read as false or empty strings instead of throwing, so only Enable and
            // Url can reject the config.
            val enabled = obj.optBoolean("Enable", false)
            val url = obj.optString("Url")
            val unSelIcon = obj.optString("IconUnselected")
            val selIcon = obj.optString("IconSelected")
            val title = obj.optString("TabName")
            if (enabled && !url.isNullOrEmpty()) {
                return TabItemConfig(enabled, url, unSelIcon, selIcon, title)
            }
        } catch (e: Exception) {
            TLog.i("", "MyMoney", "", e.localizedMessage)
        }
        return null
    }
}
