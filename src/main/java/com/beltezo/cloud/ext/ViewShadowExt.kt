/*
 * Gives a Modifier a faint, downward-offset coloured shadow whose fixed colour first passes
 * through the surface-based darken helper.
 */
package com.beltezo.cloud.ext
import unnamed.ColorDarkenUtils

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixterio.compose.ext.coloredShadow

/**
 * book 头像图标阴影
 */
@Suppress("unused")
fun Modifier.bookIconShadow(): Modifier = composed {
    // Built inside composed, so that helper runs during composition.
    coloredShadow(
        color = ColorDarkenUtils.withDarkenBasedSurface(Color(0xFF26426C)),
        alpha = 0.12f,
        shadowRadius = 5.dp,
        offsetY = 4.dp)
}
