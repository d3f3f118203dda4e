package unnamed

class TopBoardBackgroundItem() : TypedItem() {

    /**
     * The title may be null, while the subtitle defaults to an empty string.
     */
    private var title: String? = null
    private var subtitle: String = ""
    /**
     * Stays 0 until setTimestamp is called.
     */
    private var timestamp: Long = 0
    private var checked = false
    /**
     * -1 marks an item whose index has not been set yet.
     */
    private var index: Int = -1
    private var pinned = false

    fun getIndex(): Int {
        return index
    }

    override val type: Int
        // The type code is fixed at 2 for every instance, independent of its fields.
        get() = 2

    fun getTitle(): String? {
        return title
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun getSubtitle(): String {
        return subtitle
    }

    fun setSubtitle(subtitle: String) {
        this.subtitle = subtitle
    }

    fun getTimestamp(): Long {
        return timestamp
    }

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    fun isChecked(): Boolean {
        return checked
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    fun isPinned(): Boolean {
        return pinned
    }

    fun setPinned(pinned: Boolean) {
        this.pinned = pinned
    }

    fun setIndex(index: Int) {
        this.index = index
    }

}
