/*
 * Shrinks a base font size so that long amount strings fit. Each text gets its own reduced size
 * from the internal rule, and the public entry keeps the smallest of those sizes. As a result,
 * every text passed in shares one size and one unit type.
 */
package com.ixterio.cometengine.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.TextUnit

object FontSizeUtil {
    /**
     * 根据文本内容长度动态调整字体大小
     * @param moneyTexts 需要调整字体的文本数组（如余额、额度文本）
     * @param baseFont 基础字体尺寸
     * @param minFont 超长时缩小字号的基础量，每多一个字符再额外缩小 1/minFont（默认2）
     * @param limitMaxNormalMoneyLen 文本的最大正常长度，达到此长度开始缩小（默认含千分位分隔符为16，否则为13）
     * @return 适配后的字体尺寸
     */
    @Stable
    @Composable
    fun autoScaleFontSize(
        vararg moneyTexts: String,
        baseFont: TextUnit,
        minFont: Float = 2f,
        limitMaxNormalMoneyLen: @Composable (String)->Int = { defaultMaxNormalMoneyLen(it) }
    ): TextUnit {
        // 取最小字号，确保所有文本都适配（统一样式）
        val resultFontValue = moneyTexts.fold(baseFont.value) { currentFceMin, text ->
            autoScaleFontSizeInternal(
                text = text,
                fontSize = baseFont,
                minFontDp = minFont,
                limitMaxNormalMoneyLen = limitMaxNormalMoneyLen
            ).value.let { newSize -> minOf(currentFceMin, newSize) }
        }
        // The fold starts from baseFont.value, so an empty vararg returns the base size unchanged,
        // and the result keeps baseFont's unit type.
        return TextUnit(resultFontValue,baseFont.type)
    }

    // 单独的字体大小适配逻辑
    @Composable
    private fun autoScaleFontSizeInternal(
        text: String,
        fontSize: TextUnit,
        minFontDp: Float,
        limitMaxNormalMoneyLen: @Composable (String)->Int
    ): TextUnit {
        val max = limitMaxNormalMoneyLen(text)
        var newFinnalFont = fontSize.value
        if (text.length >= max)
            // (text.length - max) is an Int divided by a Float, so it divides as a float: with
            // base 20, minFontDp 2 and max 13, a 15-character text gets 20 - (2 + 2/2) = 17, and a
            // 13-character text gets 18.
            newFinnalFont -= (minFontDp + (text.length - max) / minFontDp)
        return TextUnit(newFinnalFont,fontSize.type)
    }

    /**
     * A comma counts as thousands grouping and allows three more characters before shrinking, so
     * "1,234,567.00" (12 characters) stays at base size.
     */
    @Composable
    private fun defaultMaxNormalMoneyLen(text: String) =
        if (text.contains(",")) 16 else 13

}
