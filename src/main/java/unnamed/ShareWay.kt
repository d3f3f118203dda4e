/*
 * One share option: a label, an icon resource, and a handler given a Bitmap and a String.
 */
package unnamed

import android.graphics.Bitmap

data class ShareWay(
    val name: String,
    val iconRes: Int,
    val onClick: (Bitmap, String) -> Unit
)
