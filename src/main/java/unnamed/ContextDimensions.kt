package unnamed

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue

/** Converts a float dimension in dip units to an integer dimension in pixels. */
fun Context.dipToPx(dip: Float): Int {
    // Adding 0.5 rounds non-negative results to nearest: 1.5dp at density 3 gives 4.5 + 0.5, which
    // becomes 5.
    return (dip * displayMetrics.density + 0.5f).toInt()
}

/** Gets the size of the long side */
fun Context.getScreenLongSide(): Int {
    val resources = resources
    // Chosen by reported orientation, not by comparing width with height.
    return if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        // 竖屏下
        resources.displayMetrics.heightPixels
    } else {
        // 横屏下
        resources.displayMetrics.widthPixels
    }
}

/** Gets the size of the short side */
fun Context.getScreenShortSide(): Int {
    val resources = resources
    return if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        resources.displayMetrics.widthPixels
    } else {
        resources.displayMetrics.heightPixels
    }
}

/** Converts a float dimension in dip units to an integer dimension in pixels. */
fun Context.dimensionToPx(value: Float): Int {
    return applyDimensionToPx(TypedValue.COMPLEX_UNIT_DIP, value)
}

/** Converts a float dimension in [unit] units to an integer dimension in pixels. */
fun Context.applyDimensionToPx(unit: Int, value: Float): Int {
    // These three values pass through unscaled.
    if (value == 0f || value == -2f || value == -1f) {
        return value.toInt()
    }
    var v = (TypedValue.applyDimension(unit, value, displayMetrics) + 0.5f).toInt()
    // A nonzero value that rounds to zero becomes 1 or -1 px, so small sizes never vanish. For
    // example, 0.2dp at density 1 gives 0.7, truncated to 0, then 1.
    if (v == 0) {
        v = if (value == 0f) { 0 } else if (value > 0) { 1 } else { -1 }
    }
    return v
}

/** Converts an integer dimension in pixels to a float dimension in dip units. */
fun Context.pxToDip(px: Int): Float {
    // The result is not rounded.
    return px / displayMetrics.density
}

// The callers also pass the context as the first argument.
@JvmName("pxToDipOf")
fun pxToDip(context: Context, px: Int): Float = context.pxToDip(px)

/**
 * Also scales by the user's font size setting.
 */
fun Context.spToPx(spValue: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        spValue,
        resources.displayMetrics
    )
}
