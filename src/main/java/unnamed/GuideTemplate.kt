package unnamed

/**
 * One account-book template the new-user guide offers (NewGuideCreateTemplateVM builds them from
 * the local templates; GuideApi's template pool returns them): its cover url, the key of its local
 * cover drawable (shown while the cover loads and when it fails), id, name, and whether the user
 * picked it. type, tags and persona describe whom it suits.
 */
class GuideTemplate(
    var isSelected: Boolean,
    var coverUrl: String?,
    var fallbackKey: String?,
    var templateId: String?,
    var name: String?,
    var placeholderKey: String?
) {
    var type: String? = null
    var tags: List<String>? = null
    var persona: String? = null

    /** The adapter's name for isSelected. */
    val isChecked: Boolean
        get() = isSelected

    /** The line under the name: whom the template suits. */
    val subtitle: String?
        get() = persona

    /** The local cover drawable for placeholderKey. */
    val placeholder: Int
        get() = SuiteBgHelper.getDrawableIdOrDefault(placeholderKey)

    fun title(): String? = name
}
