package com.pritaro.ui.foundation.tokens

import androidx.compose.ui.graphics.Color

/**
 * 深色主题色板: base is the dark page; light, dark and highlight are translucent layers that
 * mixColors lays over base (rows pressed, deeper wells, brand tint).
 */
object CustomColorTokens {
    val base: Color = Color(0xFF16171B)
    val light: Color = Color(0x14FFFFFF)
    val dark: Color = Color(0x33000000)
    val highlight: Color = ColorTokens.tone16.copy(alpha = 0.15f)
}
