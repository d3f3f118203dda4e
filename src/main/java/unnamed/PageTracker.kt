/*
 * Sends page analytics events built from pageTitle. Each event goes to EventTracker2 when personal
 * is true and to EventTracker6 otherwise, and is also passed to logWithLevel. An empty pageTitle
 * turns every tracking call into a no-op. startTiming resets pageEntityTime, and reportPageLeave
 * measures the time since then, or since construction if startTiming never ran.
 */
package unnamed

import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * 页面统计工具
 *
 * 能力：
 * 1. 埋点统计 2.页面耗时
 *
 * @param pageTitle 埋点统计的根路径
 * @param dFrom 流量来源
 * @param personal 是否是个人级别
 * @param pageEntityTime 页面进入时间
 */
class PageTracker(
    var pageTitle: String = "",
    var dFrom: String? = null,
    var personal: Boolean = false,
    private var pageEntityTime: Long = System.currentTimeMillis()
) {

    /**
     * Merges dFrom, stored as "dfrom", with up to two pairs; later duplicate keys overwrite
     * earlier ones. For example, dFrom "push" and pair1 ("time_op", "1500") give
     * {"dfrom":"push","time_op":"1500"}. It returns null when there is no dFrom and no pair.
     */
    fun buildParams(pair1: Pair<String, String>? = null, pair2: Pair<String, String>? = null): String? {
        val json = JSONObject()
        dFrom?.let {
            json.put("dfrom", it)
        }
        listOf(pair1, pair2).filterNotNull().forEach {// 将非空的键值对存入json对象
            it.first?.let { key ->
                json.put(key, it.second)
            }
        }
        // 不入参，直接返回空
        return if (json.length() == 0) {
            null
        } else {
            json.toString()
        }
    }

    fun trackClick(clickItem: String) {
        trackClickWithParams(clickItem, null)
    }
    fun trackClickWithParams(clickItem: String, params: String?) {
        if (pageTitle.isEmpty()) return
        // For example, title "Settings" and item "save" give "Settings_save".
        val event = "${pageTitle}_$clickItem"
        // Explicit params replace the built JSON, so dfrom is added only when params is null.
        val value = params ?: buildParams()
        if (personal) {
            EventTracker2.trackClick(event, value)
        } else {
            EventTracker6.logClickWithExtra(event, value)
        }
        logWithLevel(personal, event, value)
    }

    fun trackClickWithKeyValue(viewItem: String, keyValue: Pair<String, String>) {
        trackClickWithParams(viewItem, buildParams(keyValue))
    }

    fun trackClickWithPair(title: String, pair: Pair<String, String>){
        // Builds the JSON directly from the pair, so dfrom is not included.
        trackClickWithParams(title, JSONObject().put(pair.first, pair.second).toString())
    }

    fun startTiming(suffix: String? = null) {
        if (pageTitle.isEmpty()) return
        pageEntityTime = System.currentTimeMillis() // 重置页面进入时间
        // Unlike clicks, no underscore is added; the suffix is appended as given.
        val pertinentEvent = "${pageTitle}${suffix ?: ""}"
        if (personal) {
            EventTracker2.trackView(pertinentEvent, buildParams())
        } else {
            EventTracker6.logViewWithExtra(pertinentEvent, buildParams())
        }
        logWithLevel(personal, pertinentEvent, buildParams())
    }

    fun reportPageLeave(calculateLength: Boolean = true, suffix: String? = null) {
        if (pageTitle.isEmpty()) return
        // The default suffix "_离开" is used only when suffix is null.
        val leaveEvent = "${pageTitle}${suffix ?: "_离开"}"
        val pageLength = System.currentTimeMillis() - pageEntityTime
        val paramsJson = buildParams("time_op" to pageLength.toString())
        // When calculateLength is true, it sends the JSON with dfrom and time_op in milliseconds.
        // When false, it sends only the raw millisecond count. For example, 1500 ms gives
        // {"time_op":"1500"} or "1500".
        val pageInfo = if (calculateLength) paramsJson.toString() else pageLength.toString()
        if (personal) {
            EventTracker2.trackLeave(leaveEvent, pageInfo)
        } else {
            EventTracker6.logLeave(leaveEvent, pageInfo)
        }
        // The log also gets the duration in whole seconds, so 1500 ms logs 1.
        logWithLevel(personal, leaveEvent, pageInfo, TimeUnit.MILLISECONDS.toSeconds(pageLength))
    }

    fun trackBack() {
        trackClick("返回")
    }

    fun trackView(viewItem: String, params: String? = null) {
        if (pageTitle.isEmpty()) return
        val viewEvent = "${pageTitle}_$viewItem"
        val key = params ?: buildParams()
        if (personal) {
            EventTracker2.trackView(viewEvent, key )
        } else {
            EventTracker6.logViewWithExtra(viewEvent, key)
        }
        logWithLevel(personal, viewEvent, key)
    }

    fun trackViewWithKeyValue(viewItem: String, keyValue: Pair<String, String>) {
        trackView(viewItem, buildParams(keyValue))
    }

    companion object {
        /** Logs a permission request: where it came from and which permission code. */
        fun recordRequest(sourceFrom: String, code: String) {
            logDebug("权限申请", sourceFrom, code)
        }

        fun logWithLevel(personal: Boolean, vararg params: Any?) {
            val tag = if (personal) "个人级别" else "账本级别"
            // The level tag goes first, ahead of the event values.
            val list = params.toMutableList().apply { add(0, tag) }
            logDebug(list)
        }

        fun logDebug(vararg params: Any?) {
            if (BaseApplication.sInitialized) {
                // 拼接结果未被输出
                params.toList().joinToString("，")
            }
        }
    }
}
