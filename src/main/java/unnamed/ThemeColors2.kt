/*
 * Defines the app's shared Compose colours as top-level constants, plus parallel palettes and
 * helpers that pick a colour by dark theme or press state. Each Color here is built from an ARGB
 * long, so the first hex byte is the opacity.
 */
package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The name suffix repeats the alpha byte: 0x4D is 77 of 255, about 30% opacity, over white.
 */
val whiteAlpha08 = Color(0x08FFFFFF)
val whiteAlpha10 = Color(0x10FFFFFF)
val whiteAlpha1A = Color(0x1AFFFFFF)
val whiteAlpha4D = Color(0x4DFFFFFF)
val whiteAlpha51 = Color(0x51FFFFFF)
val whiteAlpha66 = Color(0x66FFFFFF)
val whiteAlphaB3 = Color(0xB3FFFFFF)
val whiteAlphaCC = Color(0xCCFFFFFF)
val whiteAlphaE6 = Color(0xE6FFFFFF)
/**
 * Holds the same value as whiteAlpha10; likewise orangeEA522DAlt, gray808080Alt and grayF1F1F1Alt
 * repeat their unsuffixed colours.
 */
val whiteAlpha10Alt = Color(0x10FFFFFF)
val blackAlpha61 = Color(0x61000000)
val blackAlphaB3 = Color(0xB3000000)
val gray212121 = Color(0xFF212121)
val black = Color(0xFF000000)
val gray222226 = Color(0xFF222226)
val gray1E1F25 = Color(0xFF1E1F25)
val grayAAAAAA = Color(0xFFAAAAAA)
val grayA6AABA = Color(0xFFA6AABA)
val grayCCCCCC = Color(0xFFCCCCCC)
val gray808080 = Color(0xFF808080)
val gray888B99 = Color(0xFF888B99)
val gray444444 = Color(0xFF444444)
val gray17181E = Color(0xFF17181E)
val gray161515 = Color(0xFF161515)
val orangeEA522D = Color(0xFFEA522D)
val teal56C4C5 = Color(0xFF56C4C5)
val slate787E98 = Color(0xFF787E98)
val slate6C7499 = Color(0xFF6C7499)
val blue5F8EF4 = Color(0xFF5F8EF4)
val orangeEA522DAlt = Color(0xFFEA522D)
val teal2E869A = Color(0xFF2E869A)
val grayF5F5F5 = Color(0xFFF5F5F5)
val grayF8F8F8 = Color(0xFFF8F8F8)
val grayF1F1F1 = Color(0xFFF1F1F1)
val grayE0E1ED = Color(0xFFE0E1ED)
val gray808080Alt = Color(0xFF808080)
val grayF8F8FA = Color(0xFFF8F8FA)
val grayFAFAFD = Color(0xFFFAFAFD)
val grayFBFBFB = Color(0xFFFBFBFB)
val creamFEF8F3 = Color(0xFFFEF8F3)
val orangeEBA05E = Color(0xFFEBA05E)
val grayF1F1F1Alt = Color(0xFFF1F1F1)
val gray575757 = Color(0xFF575757)

/**
 * Eight colours; the colour at index i here matches the first stop of gradientPairs[i].
 */
val accentColors = arrayOf(
    Color(0xFF56C4C5),
    Color(0xFF5F8EF4),
    Color(0xFF6F54F4),
    Color(0xFFFF6D76),
    Color(0xFFFEC868),
    Color(0xFFF5862D),
    Color(0xFF4D4EAD),
    Color(0xFFE9BF9B)
)

/**
 * Each pair is a two-stop gradient from an accent colour to a lighter tint of it.
 */
val gradientPairs = listOf(
    listOf(Color(0xFF56C4C5), Color(0xFF78D0D1)),
    listOf(Color(0xFF5F8EF4), Color(0xFF7FA5F6)),
    listOf(Color(0xFF6F54F4), Color(0xFF8C76F6)),
    listOf(Color(0xFFFF6D76), Color(0xFFFF8A91)),
    listOf(Color(0xFFFEC868), Color(0xFFFED386)),
    listOf(Color(0xFFF5862D), Color(0xFFF79E57)),
    listOf(Color(0xFF4D4EAD), Color(0xFF7171BD)),
    listOf(Color(0xFFE9BF9B), Color(0xFFEDCCAF))
)

/**
 * Four shades ordered from lightest to darkest, like coolColors below.
 */
val warmColors = listOf(
    Color(0xFFFFF6F3),
    Color(0xFFFFE9E5),
    Color(0xFFFFD4D1),
    Color(0xFFFFC1BD)
)

val coolColors = listOf(
    Color(0xFFDEF3F3),
    Color(0xFFC9ECEC),
    Color(0xFFA2E2E3),
    Color(0xFF82DBDB)
)

/**
 * The text colours of income and expense amounts; warmColors and coolColors are their shades.
 */
val incomeColor = orangeEA522D

val expenseColor = teal56C4C5

/** The bar colours of progress cards, taken in turn by card position. */
val progressColors = accentColors

/** The placeholder bars of an empty chart. */
val skeletonColor = grayE0E1ED

/** The dark veil over the last picture of a row that shows "3+". */
val overlay = blackAlpha61

/**
 * Must be called from a composable, because isSystemInDarkTheme reads the current system setting
 * during composition.
 */
@Composable
fun withDarkenColor(color: Color, darkColor: Color): Color =
    if (isSystemInDarkTheme()) darkColor else color

// Applies the press alpha only while the element is pressed.
fun Color.withPressAlpha(pressed: Boolean, pressAlpha: Float): Color =
    if (pressed) copyWithAlpha(pressAlpha) else this

/**
 * Keeps red, green and blue and replaces only the alpha, so 0.5f on black yields half-transparent
 * black.
 */
fun Color.copyWithAlpha(pressAlpha: Float): Color = copy(alpha = pressAlpha)
