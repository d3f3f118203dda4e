package unnamed

import android.graphics.drawable.Drawable

/**
 * iconRes defaults to -1. isSelected always starts false.
 */
class NavEntranceItem constructor(
    var title: String? = null,
    var iconRes: Int = -1,
    var iconUrl: String? = null,
    var iconDrawable: Drawable? = null,
    var targetUrl: String? = null,
    var extra: Any? = null
) {
    var isSelected = false


}
