/*
 * Extension functions convert between packed ARGB color ints and HslaColor, and derive a color
 * with shifted lightness. Both conversions go through ColorUtils, and alpha is carried separately
 * as a 0–1 fraction.
 */
package unnamed

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

@ColorInt
fun HslaColor.hslToArgb(): Int {
    // Drops the trailing alpha so ColorUtils receives only hue, saturation and lightness.
    val rgb = ColorUtils.HSLToColor(toHslArray().dropLast(1).toFloatArray())
    val alpha = (255 * this.alpha).toInt()
    return Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb))
}

fun HslaColor.toHslArray() = floatArrayOf(hue, saturation, lightness, alpha)

fun @receiver:ColorInt Int.argbToHsl(): HslaColor {
    val hslFloats = FloatArray(3)
    ColorUtils.colorToHSL(this, hslFloats)
    return HslaColor(
            hue = hslFloats[0],
            saturation = hslFloats[1],
            lightness = hslFloats[2],
            alpha = Color.alpha(this) / 255f
    )
}

@ColorInt
fun @receiver:ColorInt Int.withLightness(value: Float): Int {
    val original = argbToHsl()
    // Subtracts value and clamps the result to 0..1: lightness 0.6 with value 0.2 gives 0.4.
    val newLightness = maxOf(0f, minOf(original.lightness - value, 1f))
    return HslaColor(
            hue = original.hue,
            saturation = original.saturation,
            lightness = newLightness,
            alpha = original.alpha
    ).hslToArgb()
}
