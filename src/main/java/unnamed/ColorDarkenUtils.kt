/*
 * Darkens colors for the dark theme. invertLightness flips HSL lightness while keeping hue,
 * saturation and alpha, and withDarkenSurface then adds the base color token channel by channel.
 * The composable variants return the input unchanged when the current theme is light.
 * ColorDarkenUtils exposes all of them as plain function calls.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils
import com.pritaro.ui.foundation.tokens.CustomColorTokens

/**
 * Converts through an ARGB int, so channels are rounded to 8 bits. The triple holds hue in
 * degrees, then saturation and lightness in 0 to 1.
 */
fun Color.toHslTriple(): Triple<Float, Float, Float> = FloatArray(3).apply {
    ColorUtils.colorToHSL(toArgb(), this)
}.run {
    Triple(get(0), get(1), get(2))
}

/** 叠加两个颜色，使用加法模式（类似色彩强度） */
fun Color.blendRgbAdd(that: Color) = Color(
    red = (this.red + that.red).coerceIn(0f, 1f),
    green = (this.green + that.green).coerceIn(0f, 1f),
    blue = (this.blue + that.blue).coerceIn(0f, 1f)
)

/**
 * For example, lightness 0.9 becomes 0.1, and white turns black.
 */
fun Color.invertLightness(): Color {
    val (hue, saturation, lightness) = toHslTriple()
    return Color.hsl(
        hue = hue,
        saturation = saturation,
        lightness = 1f - lightness,
        alpha = alpha
    )
}

/**
 * blendRgbAdd builds an opaque color, so the copy puts the source alpha back. As an example, a red
 * of 0.8 plus 0.3 clamps to 1.
 */
fun Color.withDarkenSurface(): Color {
    return invertLightness().blendRgbAdd(CustomColorTokens.base).copy(alpha = this.alpha)
}

/**
 * The default argument is computed on every call, even when the light theme returns the receiver.
 */
@Composable
fun Color.withDarken(
    function: Color = invertLightness(),
): Color = if (SCThemeHolder.getColors().isLight()) this else function

/**
 * 将 Surface 颜色自动黑化（浅色主题下保持原色）
 */
@Composable
fun List<Color>.withDarkenBasedSurface(): List<Color> =
    if (SCThemeHolder.getColors().isLight()) this else map { it.withDarkenSurface() }

/**
 * 将 Surface 颜色自动黑化（浅色主题下保持原色）
 */
@Composable
fun Color.withDarkenBasedSurface(): Color =
    if (SCThemeHolder.getColors().isLight())
        this
    else
        withDarkenSurface()

/** The functions above in the call form the screens use: `ColorDarkenUtils.withDarken(color)`. */
object ColorDarkenUtils {
    fun invertLightness(color: Color): Color = color.invertLightness()

    fun blendRgbAdd(color: Color, that: Color): Color = color.blendRgbAdd(that)

    fun withDarkenSurface(color: Color): Color = color.withDarkenSurface()

    @Composable
    fun withDarken(color: Color): Color = color.withDarken()

    /** [fromColor] under the light theme, [darkenColor] under the dark one. */
    @Composable
    fun withDarken(fromColor: Color, darkenColor: Color): Color = fromColor.withDarken(darkenColor)

    @Composable
    fun darken(color: Color): Color = color.withDarken()

    @Composable
    fun withDarkenBasedSurface(color: Color): Color = color.withDarkenBasedSurface()

    @Composable
    fun withDarkenBasedSurfaceList(colors: List<Color>): List<Color> = colors.withDarkenBasedSurface()

    /** [day] under the light theme, [night] under the dark one. */
    @Composable
    fun dayNight(day: Color, night: Color): Color = if (SCThemeHolder.getColors().isLight()) day else night
}
