package unnamed

import org.json.JSONObject

/**
 * The splash ad's telemetry: each step ("闪屏_%s_接口请求", filled with the ad platform) is
 * recorded as an event whose extra JSON carries the request's figures.
 */
object SplashAdTracker {

    /** The figures of one splash step as JSON; absent ones are left out. */
    @JvmStatic
    fun buildParams(
        duration: String? = null,
        pageTag: String? = null,
        requestId: String? = null,
        codeBitId: String? = null,
        result: String? = null
    ): String {
        val json = JSONObject()
        duration?.let { json.put("duration", it) }
        pageTag?.let { json.put("pageTag", it) }
        requestId?.let { json.put("requestId", it) }
        codeBitId?.let { json.put("codeBitId", it) }
        result?.let { json.put("result", it) }
        return json.toString()
    }

    @JvmStatic
    fun logEvent(event: String, params: String?) {
        EventTracker6.logOperation(event, "custom", null, params)
    }

    /** [format] names the step with a %s for the ad platform. */
    @JvmStatic
    fun logWithPlatform(format: String, platform: String?, params: String?) {
        logEvent(String.format(format, platform ?: ""), params)
    }

    @JvmStatic
    fun logInfoWithPlatform(format: String, platform: String?, params: String?) {
        LogHelper.logInfo(null, "splash", "EventTracker4", String.format(format, platform ?: "") + " " + params)
        logWithPlatform(format, platform, params)
    }

    @JvmStatic
    fun logWarnWithPlatform(format: String, platform: String?, params: String?) {
        LogHelper.logWarn(null, "splash", "EventTracker4", String.format(format, platform ?: "") + " " + params)
        logWithPlatform(format, platform, params)
    }
}
