package unnamed

/**
 * Returns 0.0 for any unparsable input, such as "abc".
 */
fun String.parseDoubleOrZero(): Double = runCatching { this.toDouble() }.getOrDefault(0.0)
