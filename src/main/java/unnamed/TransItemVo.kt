/*
 * Holds mutable display data for one transaction row: title, subtitles, an icon given as a
 * drawable, resource or URL, and the money text with its type.
 */
package unnamed

import android.graphics.drawable.Drawable

data class TransItemVo(
    var title: String = "",
    var subTitle: String? = null,
    var subTitle2: String? = null,
    var iconDrawable: Drawable? = null,
    var iconRes: Int = 0,
    var iconUrl: String? = null,
    var money: String = "",
    var moneyDesc: String? = null,
    var moneyType: Int = 0
) {
    /**
     * Declared outside the constructor, so tag is left out of equals, hashCode, copy and toString.
     */
    var tag: Any? = null

    companion object
}
