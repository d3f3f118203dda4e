/*
 * Fixed set of numbered Compose colors, plus three check-box roles that point at palette entries.
 * The private entries can only be referenced inside this object.
 */
package unnamed

import androidx.compose.ui.graphics.Color

object ColorPalette {

    //region Main Palette

    val paletteColor1 = Color(0xFFFFFFFF)
    val paletteColor2 = Color(0xFF000000)
    val paletteColor3 = Color(0xFF222226)
    val paletteColor4 = Color(0xFF575757)
    val paletteColor5 = Color(0xFF808080)
    val paletteColor6 = Color(0xFFAAAAAA)
    val paletteColor7 = Color(0xFFCCCCCC)
    val paletteColor8 = Color(0xFFF1F1F1)
    val paletteColor9 = Color(0xFFF8F8F8)
    val paletteColor10 = Color(0xFFFBFBFB)
    /**
     * Same value as paletteColor1, with both names left public.
     */
    val paletteColor11 = Color(0xFFFFFFFF)
    val paletteColor12 = Color(0xFFA6522B)
    val paletteColor13 = Color(0xFFEBA05E)
    val paletteColor14 = Color(0xFFF1B47E)
    val paletteColor15 = Color(0xFFE9BF9B)
    /**
     * Entries 16, 21 to 23, 25, 26, 28 and 29 are private and cannot be used outside this object.
     */
    private val paletteColor16 = Color(0xFFF2D9C3)
    val paletteColor17 = Color(0xFFFFEEDC)
    val paletteColor18 = Color(0xFFFDF6EF)
    val paletteColor19 = Color(0xFFFEFAF6)
    val paletteColor20 = Color(0xFF2E869A)
    private val paletteColor21 = Color(0xFF56C4C5)
    private val paletteColor22 = Color(0xFFE8F9F9)
    private val paletteColor23 = Color(0xFFF2FBFB)
    val paletteColor24 = Color(0xFFEA522D)
    private val paletteColor25 = Color(0xFFFFE8E4)
    private val paletteColor26 = Color(0xFFFFF3F1)
    val paletteColor27 = Color(0xFF3F93F5)
    private val paletteColor28 = Color(0xFFE8F2FF)
    private val paletteColor29 = Color(0xFFF6FAFF)

    /** A checked check box's fill, its check mark, and the mark of a disabled box. */
    val checkedBackground = paletteColor13
    /**
     * These roles alias palette entries, so editing paletteColor1 or paletteColor6 also changes
     * the check mark or the disabled mark.
     */
    val checkMark = paletteColor1
    val disabledCheckMark = paletteColor6
}
