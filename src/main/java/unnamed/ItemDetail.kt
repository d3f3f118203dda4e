package unnamed

/**
 * A mutable holder. Every text field is null and createdTime is 0 until set. There is no equals
 * override, so two instances are only equal when they are the same object.
 */
class ItemDetail {

    private var title: String? = null
    private var caption: String? = null
    private var subtitle: String? = null
    private var iconUrl: String? = null
    private var summary: String? = null
    private var content: String? = null
    private var label: String? = null
    private var remark: String? = null
    /**
     * Defaults to 0, so an unset time cannot be told apart from an explicit 0.
     */
    private var createdTime: Long = 0
    private var link: String? = null

    fun getLink(): String? {
        return link
    }

    fun getLabel(): String? {
        return label
    }

    fun getRemark(): String? {
        return remark
    }

    fun getCreatedTime(): Long {
        return createdTime
    }

    fun getSummary(): String? {
        return summary
    }

    fun getTitle(): String? {
        return title
    }

    fun getCaption(): String? {
        return caption
    }

    fun getSubtitle(): String? {
        return subtitle
    }

    fun getIconUrl(): String? {
        return iconUrl
    }

    fun getContent(): String? {
        return content
    }

    /**
     * Setters accept null, so any field can be cleared after being set.
     */
    fun setLink(link: String?) {
        this.link = link
    }

    fun setLabel(label: String?) {
        this.label = label
    }

    fun setRemark(remark: String?) {
        this.remark = remark
    }

    fun setCreatedTime(createdTime: Long) {
        this.createdTime = createdTime
    }

    fun setSummary(summary: String?) {
        this.summary = summary
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setCaption(caption: String?) {
        this.caption = caption
    }

    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
    }

    fun setIconUrl(iconUrl: String?) {
        this.iconUrl = iconUrl
    }

    fun setContent(content: String?) {
        this.content = content
    }
}
