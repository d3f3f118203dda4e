/*
 * Sets a view's four margins, with omitted sides becoming 0; a view without margin layout params
 * is left unchanged.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

object ViewMarginHelper {

    fun applyMargins(
        view: View,
        left: Int = 0,
        top: Int = 0,
        right: Int = 0,
        bottom: Int = 0
    ) {
        val layoutParams = view.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.setMargins(left, top, right, bottom)
            // Reassigning the params makes the view lay out again so the new margins apply.
            view.layoutParams = layoutParams
        }
    }
}
