package unnamed

import com.beltezo.book.templatemarket.model.TemplateVo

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

    /** A template the guide's recommendation offers: its group title as the type, its tags, and its description. */
    constructor(template: RecommendTemplate) : this(false, template.coverUrl, null, template.templateId.toString(),
        template.name, null) {
        type = template.groupTitle
        tags = template.tagList
        persona = template.description
    }

    /** A market template the guide opens with (its detail): the cover thumbnail, the book cover code as the local cover key, its memo as whom it suits. */
    constructor(template: TemplateVo) : this(false, template.templateCoverThumbnail, template.accountBookCover,
        template.templateId, template.title, template.accountBookCover) {
        persona = template.simpleMemo
    }

    /** The adapter's name for isSelected. */
    val isChecked: Boolean
        get() = isSelected

    /** Whether the row offers its select mark: a template with an id can be picked (the guide creates books by id). */
    val isSelectable: Boolean
        get() = !templateId.isNullOrEmpty()

    /** The line under the name: whom the template suits. */
    val subtitle: String?
        get() = persona

    /** The local cover drawable for placeholderKey. */
    val placeholder: Int
        get() = SuiteBgHelper.getDrawableIdOrDefault(placeholderKey)

    fun title(): String? = name
}
