package unnamed

/**
 * One entry of a menu or cell grid: its title, its icon as a url or a drawable resource, whether
 * it shows a red dot, and an extra payload for the screen that owns it.
 */
open class BaseMenuItem(
    open var title: String,
    open var iconUrl: String,
    open var iconRes: Int,
    open var isShowRedDot: Boolean,
    open var extra: Any?
)
