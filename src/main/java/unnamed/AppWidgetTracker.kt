/*
 * Reports a widget-entry launch only when the launching Intent carries a non-empty dfrom extra,
 * which is sent as a one-key JSON string.
 */
package unnamed

import android.content.Intent

import org.json.JSONObject

/**
 * @Description 小组件统计相关
 */
internal object AppWidgetTracker {
    /**
     * 上报小组件入口启动，dfrom 来源取自 key_app_widget_dfrom
     */
    fun trackLaunch(intent: Intent) {
        intent.getStringExtra("key_app_widget_dfrom")
            ?.takeIf { it.isNotEmpty() }
            ?.let { dfrom ->
                val jsonObj = JSONObject()
                jsonObj.put("dfrom", dfrom)
                EventTracker6.logViewWithExtra("小组件入口_启动", "$jsonObj")
            }
    }
}
