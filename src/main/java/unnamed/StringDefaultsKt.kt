package unnamed

/** Kotlin 空安全默认值扩展。 */
fun String?.orDefault(default: String): String = this ?: default
