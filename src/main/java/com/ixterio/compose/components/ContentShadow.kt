/*
 * Draws a thin horizontal strip whose background is a vertical gradient from a faint dark top to a
 * transparent bottom, meant to sit under list content as a shadow; height defaults to 10 dp and
 * alpha scales the whole strip.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 列表内容上的下阴影
 */
@Composable
fun ListContentShadow(height: Dp = 10.dp, alpha: Float = 1f) {
    // The Divider's own color is transparent so only the gradient shows; alpha comes before
    // background in the chain, so it fades the gradient as well.
    Divider(
        modifier = Modifier
            .height(height)
            .alpha(alpha)
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0x07000000),
                        Color(0x00BCBCBC)
                    )
                )
            ),
        color = Color.Transparent,
    )
}
