/*
 * Top-level functions that forward config lookups unchanged. The keyed lookups with defaults and
 * min/max bounds go to CommonConfig, and the other two go to PlatformConfig.
 */
package unnamed

/**
 * The one-argument string overload reads PlatformConfig, while the two-argument overload with a
 * default reads CommonConfig.
 */
fun getStringValue(s: String): String = PlatformConfig.getStringValue(s)

fun getIntValue(key: String, defaultValue: Int, minValue: Int, maxValue: Int): Int =
    CommonConfig.getIntValue(key, defaultValue, minValue, maxValue)

fun getLongValue(key: String, defaultValue: Long, minValue: Long, maxValue: Long): Long =
    CommonConfig.getLongValue(key, defaultValue, minValue, maxValue)

fun getStringValue(key: String, defaultValue: String): String = CommonConfig.getStringValue(key, defaultValue)

fun getBooleanValue(key: String, defaultValue: Boolean): Boolean = CommonConfig.getBooleanValue(key, defaultValue)

fun getDefaultInt(): Int = PlatformConfig.getDefaultInt()
