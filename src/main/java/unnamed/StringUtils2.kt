package unnamed

/** Null-safe string checks for Kotlin callers. */
object StringUtils2 {

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isEmptyText(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun equals(a: String?, b: String?, ignoreCase: Boolean = false): Boolean = a.equals(b, ignoreCase)

    @JvmStatic
    fun equalsIgnoreCase(a: String?, b: String?, ignoreCase: Boolean = true): Boolean = a.equals(b, ignoreCase)

    @JvmStatic
    fun replace(text: String?, oldValue: String, newValue: String, ignoreCase: Boolean = false): String? =
        text?.replace(oldValue, newValue, ignoreCase)

    @JvmStatic
    fun startsWith(text: String?, prefix: String, ignoreCase: Boolean = false): Boolean =
        text != null && text.startsWith(prefix, ignoreCase)

    @JvmStatic
    fun endsWith(text: String?, suffix: String, ignoreCase: Boolean = false): Boolean =
        text != null && text.endsWith(suffix, ignoreCase)
}
