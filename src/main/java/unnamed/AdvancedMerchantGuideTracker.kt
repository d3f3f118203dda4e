/*
 * Reports analytics events for an advanced-merchant guide overlay. Each method builds an event
 * name by appending a suffix to eventPrefix. It also builds a JSON parameter string that always
 * carries dfrom=sourceFrom, then sends both to EventTracker6 (as click, view or leave) and to
 * PageTracker.logDebug. setTitleAndExpose stores the title that trackTopClick later reports, so a
 * click tracked before it carries an empty content. trackLeave measures time from when the object
 * was constructed.
 */
package unnamed

import com.beltezo.biz.adrequester.response.ConfigBean
import org.json.JSONObject

/**
 * 高级商家引导浮层埋点统一管理类。
 *
 * 每个事件同时上报到 EventTracker6 与 PageTracker。
 */
class AdvancedMerchantGuideTracker(val sourceFrom: String) {

    companion object

    /**
     * Stays empty until setTitleAndExpose runs.
     */
    private var mTitle: String = ""
    /**
     * Mutable. Changing it renames every event sent afterwards, including the bare browse event.
     */
    var eventPrefix: String = "高级商家引导浮层"
    var enabled = true
    var exposed = true
    var confirmText: String = "确认开通"
    // 入场时间，用于离开页面事件上报时长
    private val mStartTime = System.currentTimeMillis()

    // ======================== 事件埋点 ========================

    /**
     * 记录按钮点击等附带单个 key-value 的事件。
     *
     * @param event 事件名后缀（如 "_按钮_点击"），会拼接到 eventPrefix 之后
     * @param extraKey 附带参数的 key（可选）
     * @param extraValue 附带参数的 value（可选）
     */
    fun trackEvent(event: String, extraKey: String? = null, extraValue: String? = null) {
        // For example, the suffix "_按钮_点击" gives "高级商家引导浮层_按钮_点击". With a null extraKey, only
        // dfrom is sent.
        val name = eventPrefix + event
        val params = buildParams(Pair(extraKey, extraValue))
        EventTracker6.logClickWithExtra(name, params)
        PageTracker.logDebug(name, params)
    }

    /**
     * 记录带完整广告配置信息的事件（planId / requestId）。
     *
     * @param event 事件名后缀
     * @param adConfig 广告配置 Bean
     */
    fun trackConfigEvent(event: String, adConfig: ConfigBean) {
        val name = eventPrefix + event
        // The keys are fixed here, so both ad fields are always attempted.
        val params = buildParams(
            Pair("planId", adConfig.planId),
            Pair("requestId", adConfig.requestId)
        )
        EventTracker6.logClickWithExtra(name, params)
        PageTracker.logDebug(name, params)
    }

    /**
     * 记录曝光事件。
     *
     * @param event 事件名后缀
     * @param extraKey 附带参数 key（可选）
     * @param extraValue 附带参数 value（可选）
     */
    fun trackExposure(event: String, extraKey: String? = null, extraValue: String? = null) {
        val name = eventPrefix + event
        val params = buildParams(Pair(extraKey, extraValue))
        // Same as trackEvent, but logged as a view instead of a click.
        EventTracker6.logViewWithExtra(name, params)
        PageTracker.logDebug(name, params)
    }

    /**
     * 记录带完整广告配置信息的曝光事件。
     *
     * @param event 事件名后缀
     * @param adConfig 广告配置 Bean
     */
    fun trackConfigExposure(event: String, adConfig: ConfigBean) {
        val name = eventPrefix + event
        val params = buildParams(
            Pair("planId", adConfig.planId),
            Pair("requestId", adConfig.requestId)
        )
        EventTracker6.logViewWithExtra(name, params)
        PageTracker.logDebug(name, params)
    }

    /**
     * 记录关闭事件。
     */
    fun trackClose() {
        val name = eventPrefix + "_关闭"
        // The parameters hold only dfrom.
        val params = buildParams()
        EventTracker6.logClickWithExtra(name, params)
        PageTracker.logDebug(name, params)
    }

    /**
     * 记录浏览事件。
     */
    fun trackBrowse() {
        val params = buildParams()
        // Uses the bare prefix as the event name. PageTracker also receives an extra "浏览"
        // argument, unlike the other methods.
        EventTracker6.logViewWithExtra(eventPrefix, params)
        PageTracker.logDebug(eventPrefix, "浏览", params)
    }

    /**
     * 记录页面离开事件。
     */
    fun trackLeave() {
        val name = eventPrefix + "_离开"
        // time_op is the elapsed milliseconds as a decimal string. For example, an object built at
        // 1000 and left at 6500 sends "5500".
        val params = buildParams(Pair("time_op", (System.currentTimeMillis() - mStartTime).toString()))
        EventTracker6.logLeave(name, params)
        PageTracker.logDebug(name, params)
    }

    /**
     * 顶部运营位点击快捷方法。
     */
    fun trackTopClick() {
        // Sends the title last stored by setTitleAndExpose as content.
        trackEvent("_顶部运营位_点击", "content", mTitle)
    }

    // ======================== 参数构建 ========================

    /**
     * 设置主标题并立即记录曝光事件。
     *
     * @param title 标题文案
     */
    fun setTitleAndExpose(title: String) {
        // The title is stored before the exposure, so a later trackTopClick reports the same text.
        mTitle = title
        trackExposure("_顶部运营位_曝光", "content", title)
    }

    /**
     * 构建事件参数 JSON 字符串。
     * 自动附带 dfrom 字段，可追加最多两个 key-value（key 为 null 时跳过）。
     */
    fun buildParams(
        pair1: Pair<String?, String?>? = null,
        pair2: Pair<String?, String?>? = null
    ): String {
        // For example, sourceFrom "home" with Pair("planId","p1") yields
        // {"dfrom":"home","planId":"p1"}. A pair with a null key is skipped. A null value makes
        // JSONObject.put remove that key. A key named "dfrom" would overwrite the source.
        val obj = JSONObject()
        obj.put("dfrom", sourceFrom)
        pair1?.first?.let { key ->
            obj.put(key, pair1.second)
        }
        pair2?.first?.let { key ->
            obj.put(key, pair2.second)
        }
        return obj.toString()
    }
}
