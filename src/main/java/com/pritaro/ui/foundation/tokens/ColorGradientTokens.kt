package com.pritaro.ui.foundation.tokens

import androidx.compose.ui.graphics.Brush

/**
 * 渐变色板: the primary button's brush when normal (start), pressed (middle) and disabled (end),
 * in the light and dark themes; all run left to right over the brand tones.
 */
object ColorGradientTokens {
    val start: Brush = Brush.horizontalGradient(listOf(ColorTokens.tone17, ColorTokens.tone16))
    val middle: Brush = Brush.horizontalGradient(listOf(ColorTokens.tone16, ColorTokens.tone15))
    val end: Brush = Brush.horizontalGradient(listOf(ColorTokens.tone19, ColorTokens.tone18))
    val darkStart: Brush = Brush.horizontalGradient(listOf(ColorTokens.tone16, ColorTokens.tone15))
    val darkMiddle: Brush = Brush.horizontalGradient(listOf(ColorTokens.tone15, ColorTokens.tone15))
    val darkEnd: Brush = Brush.horizontalGradient(
        listOf(ColorTokens.tone16.copy(alpha = 0.4f), ColorTokens.tone15.copy(alpha = 0.4f))
    )
}
