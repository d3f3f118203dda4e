/*
 * Defines fixed Compose colors as ARGB longs, an eight-color palette, and helpers that run a color
 * through withLightness. injectDarkenColor does this only when the system is in dark mode, by
 * delegating to darkenColor, which converts through an ARGB Int.
 */
package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Slots 1 to 14 are white, with alpha going up step by step from 0x00 (fully transparent) to 0xFF
 * (opaque).
 */
val ColorSlot1 = Color(0x00FFFFFF)

val ColorSlot2 = Color(0x08FFFFFF)

val ColorSlot3 = Color(0x10FFFFFF)

/**
 * Same value as ColorSlot3.
 */
val ColorSlot4 = Color(0x10FFFFFF)

val ColorSlot5 = Color(0x1AFFFFFF)

val ColorSlot6 = Color(0x33FFFFFF)

val ColorSlot7 = Color(0x4DFFFFFF)

val ColorSlot8 = Color(0x51FFFFFF)

val ColorSlot9 = Color(0x66FFFFFF)

val ColorSlot10 = Color(0x80FFFFFF)

val ColorSlot11 = Color(0x99FFFFFF)

val ColorSlot12 = Color(0xB2FFFFFF)

val ColorSlot13 = Color(0xCCFFFFFF)

val ColorSlot14 = Color(0xFFFFFFFF)

val ColorSlot15 = Color(0xFFFBFBFB)

/**
 * Slots 16 to 18 are black; 16 and 18 are partly transparent and 17 is opaque.
 */
val ColorSlot16 = Color(0x61000000)

val ColorSlot17 = Color(0xFF000000)

val ColorSlot18 = Color(0x80000000)

val ColorSlot19 = Color(0xFF212121)

val ColorSlot20 = Color(0xFF222226)

/**
 * ColorSlot20 with alpha 0xCC instead of 0xFF.
 */
val ColorSlot21 = Color(0xCC222226)

val ColorSlot22 = Color(0xFF1E1F25)

val ColorSlot23 = Color(0xFFAAAAAA)

/**
 * ColorSlot23 with alpha 0x66 instead of 0xFF.
 */
val ColorSlot24 = Color(0x66AAAAAA)

val ColorSlot25 = Color(0xFFA6AABA)

val ColorSlot26 = Color(0xFFCCCCCC)

val ColorSlot27 = Color(0xFF444444)

val ColorSlot28 = Color(0xFF161515)

val ColorSlot29 = Color(0xFF17181E)

val ColorSlot30 = Color(0xFF16171B)

val ColorSlot31 = Color(0xFFD8D8D8)

val ColorSlot32 = Color(0xFFF5F5F5)

val ColorSlot33 = Color(0xFFF8F8F8)

val ColorSlot34 = Color(0xFFFAFAFA)

val ColorSlot35 = Color(0xFFF9F9F9)

val ColorSlot36 = Color(0xFFE8E8E8)

val ColorSlot37 = Color(0xFFD8DAE5)

/**
 * Same value as ColorSlot23.
 */
val ColorSlot38 = Color(0xFFAAAAAA)

val ColorSlot39 = Color(0xFF575757)

val ColorSlot40 = Color(0xFFF1F1F1)

val ColorSlot41 = Color(0xFFE0E1ED)

val ColorSlot42 = Color(0xFF808080)

/**
 * Same value as ColorSlot40.
 */
val ColorSlot43 = Color(0xFFF1F1F1)

val ColorSlot44 = Color(0x80FFFBF8)

val ColorSlot45 = Color(0xFFDDDDDD)

val ColorSlot46 = Color(0xFFF0F0F0)

val ColorSlot47 = Color(0xFFEA522D)

val ColorSlot48 = Color(0xFFEBA05E)

val ColorSlot49 = Color(0xFFA6522B)

val ColorSlot50 = Color(0xFFF2C49E)

val ColorSlot51 = Color(0xFFFEF8F3)

val ColorSlot52 = Color(0xFFFCA558)

val ColorSlot53 = Color(0xFFF18D35)

val ColorSlot54 = Color(0xFFFEF5EB)

val ColorSlot55 = Color(0xFFF5F3ED)

val ColorSlot56 = Color(0xFFF6E7D6)

val ColorSlot57 = Color(0xFFF1B47E)

val ColorSlot58 = Color(0xFFFFEEDC)

val ColorSlot59 = Color(0xFFFDF6EF)

val ColorSlot60 = Color(0xFFFDF3EB)

val ColorSlot61 = Color(0xFFF5D0B0)

val ColorSlot62 = Color(0xFFBE4300)

val ColorSlot63 = Color(0xFFF1523A)

val ColorSlot64 = Color(0xFFFFF3F1)

val ColorSlot65 = Color(0xFFF2635C)

val ColorSlot66 = Color(0xFF2E869A)

val ColorSlot67 = Color(0xFF55C3C3)

val ColorSlot68 = Color(0xFFF54648C)

val ColorSlot69 = Color(0xFF306BA9)

// 系统处于深色模式时返回调整后的颜色
@Composable
fun injectDarkenColor(color: Color, value: Float = 0.5f): Color {
    // Starts from the input, so in light mode the color is returned unchanged.
    var currentColor = color
    // isSystemInDarkTheme is read during composition, so a change of system theme produces a
    // different result on recomposition.
    if (isSystemInDarkTheme()) {
        currentColor = darkenColor(currentColor, value)
    }
    return currentColor
}

/**
 * Not composable and applied regardless of theme; the 0.5f default exists only on
 * injectDarkenColor.
 */
fun darkenColor(color: Color, value: Float): Color {
    // toArgb packs the color into an sRGB ARGB Int, withLightness transforms that Int with value,
    // and Color(Int) wraps it back.
    return Color(
        color.toArgb().withLightness(value)
    )
}


/**
 * 色板
 */
val colorPalette = arrayOf(
    Color(0xFF56C4C5),
    Color(0xFF5F8EF4),
    Color(0xFF6F54F4),
    Color(0xFFFF6D76),
    Color(0xFFFEC868),
    Color(0xFFF5862D),
    Color(0xFF4D4EAD),
    Color(0xFFE9BF9B),
)
