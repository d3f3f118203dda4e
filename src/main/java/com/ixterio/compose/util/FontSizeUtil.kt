package com.ixterio.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.TextUnit

object FontSizeUtil {

    /**
     * Returns the smallest font size needed so that every text in [moneyTexts] fits.
     */
    @Stable
    @Composable
    fun autoScaleFontSize(
        moneyTexts: Array<String>,
        fontSize: TextUnit,
        step: Float = 2F,
        maxNormalMoneyLenCall: @Composable (String) -> Int = {defaultMaxNormalMoneyLen(it)},
    ): TextUnit {
        // Starts from fontSize, so the result never exceeds it, and an empty array returns
        // fontSize unchanged.
        var value = fontSize.value
        moneyTexts.forEach {
            val temp = autoScaleFontSizeInternal(it, fontSize, step, maxNormalMoneyLenCall)
            value = value.coerceAtMost(temp.value)
        }
        return TextUnit(value, fontSize.type)
    }

    /**
     * Shrinks the font size once the text reaches its maximum normal length,
     * more so the further it goes past that length.
     */
    @Composable
    fun autoScaleFontSizeInternal(
        moneyText: String,
        fontSize: TextUnit,
        step: Float,
        maxNormalMoneyLenCall: @Composable (String) -> Int,
    ): TextUnit {
        val curSize = fontSize.value
        val maxNormalMoneyLength = maxNormalMoneyLenCall(moneyText)
        val ll = moneyText.length
        return if (ll >= maxNormalMoneyLength) {
            // Past the limit the size drops by step plus the overflow divided by step, using Float
            // division. With 20sp, step 2, limit 13 and 17 characters: 20 - (2 + 4/2) = 16.
            TextUnit(curSize - (step + (ll - maxNormalMoneyLength) / step), fontSize.type)
        } else {
            TextUnit(curSize, fontSize.type)
        }
    }

    /**
     * Texts with separators get a longer allowed length.
     */
    @Composable
    fun defaultMaxNormalMoneyLen(
        balanceText: String,
    ): Int {
        return if (balanceText.contains(",")) 16 else 13
    }
}
