package unnamed

/**
 * Holds a text and a URL; neither has a default, so both must be given. Both fields are mutable
 * and non-null, and equality compares both.
 */
data class TextWithUrl(
    var text:String,
    var url:String)
