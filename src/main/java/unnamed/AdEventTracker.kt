package unnamed

/**
 * 广告事件埋点
 */
object AdEventTracker {

    /**
     * 以 platform 格式化事件名后记录点击事件
     *
     * @param event    事件名格式串
     * @param platform 填入事件名的平台名
     * @param custom   扩展参数
     */
    fun logInfoWithPlatform(event: String, platform: String, custom: String) {
        // event is a format string whose first specifier takes platform. String.format uses the
        // default locale and throws on a malformed pattern.
        EventTracker.logClickWithExtra(
            String.format(
                event,
                platform
            ),
            custom
        )
    }

    /**
     * 以 platform 格式化事件名后记录离开事件
     *
     * @param event    事件名格式串
     * @param platform 填入事件名的平台名
     * @param custom   扩展参数
     */
    fun logWarnWithPlatform(event: String, platform: String, custom: String) {
        // Recorded as a leave event through EventTracker.logLeave.
        EventTracker.logLeave(
            String.format(
                event,
                platform
            ),
            custom
        )
    }

    /**
     * 记录浏览事件
     *
     * @param event  事件名
     * @param custom 扩展参数
     */
    fun logEvent(event: String, custom: String?) {
        // custom may be null here, unlike in the platform variants.
        EventTracker.logViewWithExtra(
            event,
            custom
        )
    }

    /**
     * 以 platform 格式化事件名后记录浏览事件
     */
    fun logWithPlatform(event: String, platform: String, custom: String) {
        EventTracker.logViewWithExtra(
            String.format(
                event,
                platform
            ),
            custom
        )
    }


    /**
     * A null argument leaves its snake_case key out entirely instead of writing null. With all
     * arguments null, no fields are added.
     */
    fun buildParams(timeOp: String? = null, positionId: String? = null, requestId: String? = null, adId: String? = null, content: String? = null): String {
        val ev = JsonObjectWrapper().apply {
            timeOp?.let { addField("time_op", it) }
            positionId?.let { addField("position_id", it) }
            requestId?.let { addField("request_id", it) }
            adId?.let { addField("ad_id", it) }
            content?.let { addField("content", it) }
        }
        return ev.toJsonString()
    }


}
