/*
 * Converts dp to pixels using the display density; 2 dp at density 3.0 gives 6 px.
 */
package unnamed

import android.content.Context
import android.util.TypedValue

fun Context.dpToPx(dpValue: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dpValue,
        resources.displayMetrics
    )
}
