package unnamed

/**
 * Both fields are mutable and non-null, and equality compares both.
 */
data class TextWithUrl(
    var text:String,
    var url:String)
