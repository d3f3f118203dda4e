// Stand-in for CircularProgressBar (com.hitanshudhawan.circularprogressbar), which no registry
// serves: a ring that fills clockwise from the top with progress (0..100), text in its centre.
package com.hitanshudhawan.circularprogressbar

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CircularProgressBar(
    modifier: Modifier = Modifier,
    progress: Float,
    progressMax: Float = 100f,
    color: Color = Color.Black,
    trackColor: Color = Color.LightGray,
    strokeWidth: Dp = 6.dp,
    isAnimationEnabled: Boolean = false,
    text: String? = null
) {
    val shown = if (isAnimationEnabled) animateFloatAsState(progress, label = "progress").value else progress
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val stroke = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
            drawArc(trackColor, 0f, 360f, useCenter = false, style = stroke)
            val sweep = 360f * (shown / progressMax).coerceIn(0f, 1f)
            drawArc(color, -90f, sweep, useCenter = false, style = stroke)
        }
        if (text != null) Text(text = text, color = color)
    }
}
