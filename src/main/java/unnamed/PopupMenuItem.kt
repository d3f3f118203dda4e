package unnamed

import android.graphics.drawable.Drawable

/**
 * One row of a [PopupMenu]: the [id] its listener receives, the [title], and an icon given as a
 * drawable or a resource id (-1 for none); [textSize] and [textColor] override the row's text.
 */
class PopupMenuItem @JvmOverloads constructor(
    var id: Long = 0L,
    var title: String = "",
    var iconResId: Int = -1,
    var iconDrawable: Drawable? = null,
    var textSize: Float? = null,
    var textColor: Int? = null
) {
    fun setIcon(icon: Drawable?) {
        iconDrawable = icon
    }

    fun setItemId(itemId: Long) {
        id = itemId
    }
}
