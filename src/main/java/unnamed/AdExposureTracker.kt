/*
 * Records analytics events for one promotional overlay. Each method builds a JSON payload through
 * buildPayload and hands the event name and payload first to an EventTracker2 method, then to
 * PageTracker.logWithLevel. Event names are eventPrefix followed by a suffix, except in trackView,
 * which sends the bare prefix. The construction time is kept for trackLeave's duration. showBanner
 * stores the banner title that trackTopClick later reports, so showBanner must run first for the
 * click to carry that title.
 */
package unnamed

import com.beltezo.biz.adrequester.response.ConfigBean
import org.json.JSONObject

/**
 * sourceFrom is sent under dfrom and resourceCode under trigger_function in every payload this
 * class builds.
 */
class AdExposureTracker(
    private val sourceFrom: String, //dfrom
    private val resourceCode: String
) {
    /**
     * Every method puts this in front of its event name when it sends an event, so changing it
     * after construction renames all later events.
     */
    var eventPrefix: String =
        "增值功能权限引导_跨账本操作浮层"
    var bananaSource: String = "日租扣费"

    var enabled: Boolean = true
    var shown: Boolean = true
    /**
     * Captured once at construction. trackLeave subtracts it, so the reported time covers the
     * object's whole life, not the time since trackView.
     */
    private val startTimeMillis: Long = System.currentTimeMillis()
    var buttonText: String = "确认开通"
        private set
    private var bannerContent: String = ""

    /**
     * Always writes the three fixed keys, then each optional pair in order. A pair whose key is
     * null is skipped. A pair whose key matches a fixed key overwrites that key's value.
     */
    fun buildPayload(
        firstProp: Pair<String?, String?>? = null,
        secondProp: Pair<String?, String?>? = null
    ): String {
        val json = JSONObject().apply {
            put("dfrom", sourceFrom)
            put("person_bananas", bananaSource)
            put("trigger_function", resourceCode)
            if (firstProp != null) {
                firstProp.first?.let { put(it, firstProp.second) }
            }
            if (secondProp != null) {
                secondProp.first?.let { put(it, secondProp.second) }
            }
        }
        return json.toString()
    }

    fun trackEvent(
        eventName: String,
        extraKey: String? = null,
        extraValue: String? = null
    ) {
        val fullName = eventPrefix + eventName
        // With the default arguments the pair is null to null, which buildPayload drops, so only
        // the fixed keys are sent.
        val payload = buildPayload(extraKey to extraValue)

        listOf(
            { obj: String, data: String -> EventTracker2.trackClick(obj, data) },
            { obj: String, data: String -> PageTracker.logWithLevel(true, obj, data) }
        ).forEach { action ->
            action(fullName, payload)
        }
    }

    fun trackAdClick(eventName: String, adConfig: ConfigBean) {
        val fullName = eventPrefix + eventName
        val payload = buildPayload(
            "planId" to adConfig.planId,
            "requestId" to adConfig.requestId
        )

        listOf(
            { obj: String, data: String -> EventTracker2.trackClick(obj, data) },
            { obj: String, data: String -> PageTracker.logWithLevel(true, obj, data) }
        ).forEach { action ->
            action(fullName, payload)
        }
    }

    fun trackClose() {
        val fullName = eventPrefix + "_关闭"
        val payload = buildPayload()

        listOf(
            { obj: String, data: String -> EventTracker2.trackClick(obj, data) },
            { obj: String, data: String -> PageTracker.logWithLevel(true, obj, data) }
        ).forEach { action ->
            action(fullName, payload)
        }
    }

    fun trackView() {
        val payload = buildPayload()

        listOf(
            { obj: String, data: String -> EventTracker2.trackView(obj, data) },
            { obj: String, data: String -> PageTracker.logWithLevel(true, obj, data) }
        ).forEach { action ->
            action(eventPrefix, payload)
        }
    }

    fun trackLeave() {
        val fullName = eventPrefix + "_离开"
        // Example: if the object is built at 1000 ms and left at 4500 ms, time_op is "3500".
        val duration = System.currentTimeMillis() - startTimeMillis
        val payload = buildPayload("time_op" to duration.toString())

        listOf(
            { obj: String, data: String -> EventTracker2.trackLeave(obj, data) },
            { obj: String, data: String -> PageTracker.logWithLevel(true, obj, data) }
        ).forEach { action ->
            action(fullName, payload)
        }
    }

    fun trackTopClick() {
        trackEvent("_顶部运营位_点击", "content", bannerContent)
    }

    fun showBanner(title: String) {
        // Stored before tracking so that a later trackTopClick sends the same title under content.
        bannerContent = title
        trackCustomEvent("_顶部运营位_曝光", "content", title)
    }

    fun trackCustomEvent(
        eventName: String,
        propertyKey: String? = null,
        propertyValue: String? = null
    ) {
        // Named like the other methods, but sent through trackView rather than trackClick, so it
        // records an exposure.
        val fullName = "$eventPrefix$eventName"
        val payload = buildPayload(propertyKey to propertyValue)

        listOf(
            { name: String, data: String -> EventTracker2.trackView(name, data) },
            { name: String, data: String -> PageTracker.logWithLevel(true, name, data) }
        ).forEach { trackFunction ->
            trackFunction(fullName, payload)
        }
    }

    fun trackAdShow(eventName: String, adConfig: ConfigBean) {
        val fullName = eventPrefix + eventName
        val payload = buildPayload(
            "planId" to adConfig.planId,
            "requestId" to adConfig.requestId
        )

        listOf(
            { obj: String, data: String -> EventTracker2.trackView(obj, data) },
            { obj: String, data: String -> PageTracker.logWithLevel(true, obj, data) }
        ).forEach { action ->
            action(fullName, payload)
        }
    }

    companion object
}
