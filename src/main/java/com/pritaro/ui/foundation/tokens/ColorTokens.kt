/*
 * Defines the base palette as fixed Compose colors tone1 to tone32. Each is built from a
 * 0xAARRGGBB literal whose leading FF alpha makes it fully opaque. All are plain vals with no
 * derived values, so changing one token changes only that entry.
 */
package com.pritaro.ui.foundation.tokens

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.Color

/**
 * 基础色板
 *
 * 灰色系1-14
 *
 * 彩色系A类15-22,B类23-32
 */
@StabilityInferred(parameters = 1)
object ColorTokens {
    /**
     * tone1 and tone14 hold the identical value, so the grey range is not one strict ramp. Only
     * tone2 to tone14 rise steadily from the darkest to the lightest value.
     */
    val tone1: Color = Color(0xFFFFFFFF)
    val tone2: Color = Color(0xFF000000)
    val tone3: Color = Color(0xFF222226)
    val tone4: Color = Color(0xFF444444)
    val tone5: Color = Color(0xFF575757)
    val tone6: Color = Color(0xFF777777)
    val tone7: Color = Color(0xFF808080)
    val tone8: Color = Color(0xFFAAAAAA)
    val tone9: Color = Color(0xFFCCCCCC)
    val tone10: Color = Color(0xFFDDDDDD)
    val tone11: Color = Color(0xFFF1F1F1)
    val tone12: Color = Color(0xFFF8F8F8)
    val tone13: Color = Color(0xFFFBFBFB)
    val tone14: Color = Color(0xFFFFFFFF)
    val tone15: Color = Color(0xFFA6522B)
    val tone16: Color = Color(0xFFEBA05E)
    val tone17: Color = Color(0xFFF1B47E)
    val tone18: Color = Color(0xFFE9BF9B)
    val tone19: Color = Color(0xFFF2D9C3)
    val tone20: Color = Color(0xFFFFEEDC)
    val tone21: Color = Color(0xFFFDF6EF)
    val tone22: Color = Color(0xFFFEFAF6)
    val tone23: Color = Color(0xFF2E869A)
    val tone24: Color = Color(0xFF56C4C5)
    val tone25: Color = Color(0xFFE8F9F9)
    val tone26: Color = Color(0xFFF2FBFB)
    val tone27: Color = Color(0xFFEA522D)
    val tone28: Color = Color(0xFFFFE8E4)
    val tone29: Color = Color(0xFFFFF3F1)
    val tone30: Color = Color(0xFF3F93F5)
    val tone31: Color = Color(0xFFE8F2FF)
    val tone32: Color = Color(0xFFF6FAFF)
}
