package com.pritaro.ui.controls

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource

import com.pritaro.ui.R
import com.pritaro.ui.foundation.tokens.ColorTokens
import com.pritaro.ui.utils.colorFor

/**
 * Circular Progress Indicator (circle-style)
 *
 * - Continuously rotates drawableRes (default R.drawable.circle_loading)
 * - When tinted is true, the drawable is tinted with ColorTokens (tone8 / tone10)
 * - Avoids hard-coded sizes; size controlled via Modifier (pass .size(...) from caller)
 *
 * Usage:
 *         SuiCircularProgressIndicator(
 *           modifier = Modifier.size(40.dp)
 *         )
 */
@Composable
fun SuiCircularProgressIndicator(
    modifier: Modifier = Modifier,
    @DrawableRes drawableRes: Int = R.drawable.circle_loading,
    tinted: Boolean = false,
) {
    // The transition runs for as long as this composable stays in composition. The label only
    // names it in animation tooling.
    val infiniteTransition = rememberInfiniteTransition("rotate")
    // One full turn every 1000 ms at constant speed. Restart jumps from 360 back to 0, which looks
    // the same on screen, so the spin shows no seam.
    val rotation = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1000, easing = LinearEasing
            ), repeatMode = RepeatMode.Restart
        ), label = "rotation"
    )
    val painter = painterResource(drawableRes)
    // Color/tint logic: depend solely on ColorTokens and explicit inputs
    val colorFilter: ColorFilter? = if (tinted) {
        // SrcIn keeps the drawable's alpha shape and replaces its colours with the token colour.
        ColorFilter.tint(
            colorFor(
                ColorTokens.tone8, ColorTokens.tone10
            ), BlendMode.SrcIn
        )
    } else null
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier.graphicsLayer {
            // The value is read inside the layer block, so each frame updates only the draw layer
            // and the composable does not recompose.
            rotationZ = rotation.value
        },
        colorFilter = colorFilter
    )
}
