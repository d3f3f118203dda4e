/*
 * Menu item model that redeclares the base item's properties as overridable vars and fills them in
 * init from the constructor arguments, which are also passed to the superclass.
 */
package unnamed

class MenuEntry(
    title: String = "",
    iconUrl: String = "",
    iconRes: Int = 0,
    tagUrl: String = "",
    isShowRedDot: Boolean = false,
    extra: Any? = null
) : BaseMenuItem(title, iconUrl, iconRes, isShowRedDot, extra) {
    override var title: String
    override var iconUrl: String
    override var iconRes: Int
    val tagUrl: String
    override var isShowRedDot: Boolean
    override var extra: Any?
    var count: Int = 0
    /**
     * Runtime state that is not taken from the constructor and starts false.
     */
    var isSelected: Boolean = false

    init {
        this.title = title
        this.iconUrl = iconUrl
        this.iconRes = iconRes
        this.tagUrl = tagUrl
        this.isShowRedDot = isShowRedDot
        this.extra = extra
    }
}
