package unnamed

import java.text.DecimalFormat

/**
 * Cached instances of {@link DecimalFormat}s.
 */
object DecimalFormatCache {
    /** The number of formats to cache. */
    private val cacheSize = 4
    /** Indicates whether caching of DecimalFormat instances is enabled. */
    private val enabled = false
    // An array of ThreadLocal variables containing cached numberFormats.
// Note, the caches use a ThreadLocal to guarantee only one thread uses a cache at a time.
    val formatCache: Array<ThreadLocal<DecimalFormat>>

    init {
        // One empty ThreadLocal slot per cached format, so each thread reads and fills only its
        // own DecimalFormat.
        formatCache =
            Array(cacheSize) { ThreadLocal<DecimalFormat>() }
    }

    /**
     * @return true if caching of DecimalFormat instances is enabled.
     */
    @JvmStatic
    fun isEnabled(): Boolean {
        // enabled is fixed at false, so this always returns false.
        return enabled
    }
}
