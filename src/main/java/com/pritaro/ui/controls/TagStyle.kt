/*
 * Holds the six color sets that Tag reads for border, text and background.
 */
package com.pritaro.ui.controls

import androidx.compose.ui.graphics.Color

/**
 * Arguments run border, content, background; the properties are var, so reassigning one changes it
 * for every tag using that entry.
 */
enum class TagStyle(var borderColor: Color, var contentColor: Color, var backgroundColor: Color) {
    Orange(Color(0xFFFCF0E5), Color(0xFFEBA05E), Color(0xFFFEFAF6)),
    Red(Color(0xFFFFE8E4), Color(0xFFF1523A), Color(0xFFFFF3F1)),
    Gray(Color(0xFFF1F1F1), Color(0xFFAAAAAA), Color(0xFFF1F1F1)),
    Gray2(Color(0xFFE0E1ED), Color(0xFFAAAAAA), Color.Transparent),
    Green(Color(0xFFE4F8F8), Color(0xFF56C4C5), Color(0xFFF2FBFB)),
    Blue(Color(0xFFE8F2FF), Color(0xFF3F93F5), Color(0xFFF6FAFF));

}
