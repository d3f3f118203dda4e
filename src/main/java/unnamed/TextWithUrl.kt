package unnamed

/**
 * Holds a text and a URL; neither has a default, so both must be given.
 */
data class TextWithUrl(val text: String, val url: String)
