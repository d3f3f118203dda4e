/*
 * GradientDrawable that, while hasAutoRadius holds, sets its corner radius on each bounds change
 * to half the shorter side: 200×80 gives 40.
 */
package unnamed

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable

import kotlin.math.min

internal class AutoRadiusDrawable : GradientDrawable() {
    var hasAutoRadius: Boolean = true
    override fun onBoundsChange(r: Rect) {
        super.onBoundsChange(r)
        if (hasAutoRadius) {
            cornerRadius =
                (min(r.width(), r.height()) / 2).toFloat()
        }
    }
}
