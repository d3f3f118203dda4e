package unnamed

import android.location.Location

/**
 * Helpers of PrivacyMethodProxyUtil: a last known location as cacheable text and back, and the
 * current call stack as text for its log.
 */
object PrivacyHelper {
    /** provider,latitude,longitude,accuracy,time; empty for no location. */
    @JvmStatic
    fun locationToString(location: Location?): String {
        if (location == null) return ""
        return listOf(location.provider, location.latitude, location.longitude, location.accuracy, location.time)
            .joinToString(",")
    }

    /** The location locationToString wrote, or null when the text holds none. */
    @JvmStatic
    fun stringToLocation(text: String?): Location? {
        val parts = text?.split(",") ?: return null
        if (parts.size != 5) return null
        return runCatching {
            Location(parts[0]).apply {
                latitude = parts[1].toDouble()
                longitude = parts[2].toDouble()
                accuracy = parts[3].toFloat()
                time = parts[4].toLong()
            }
        }.getOrNull()
    }

    /** The current thread's call stack, one frame a line. */
    @JvmStatic
    fun currentStackTrace(): String = Thread.currentThread().stackTrace.joinToString("\n")
}
