package unnamed

import com.beltezo.book.templatemarket.model.DownloadVo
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

    /** The market template's own fields (from its detail), handed back when the guide installs it. */
    var bookId: String? = null
    var occasion: Int = 0
    var shareCode: String? = null
    var tag: String? = null
    var templateVo: DownloadVo? = null

    /** The recommendation's trace fields the install reports (none of the guide's sources fills them yet). */
    var traceId: String? = null
    var strategy: String? = null
    var tid: String? = null

    /** The template the guide was opened with (listed first). */
    var isCurrent: Boolean = false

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
        bookId = template.bookId
        occasion = template.occasion
        shareCode = template.shareCode
        tag = template.tag
        templateVo = template.templateVo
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
