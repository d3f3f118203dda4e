/*
 * Draws a thin horizontal progress bar on a Canvas and stacks it under a text label, which may
 * carry a red-dot badge. The labelled version passes its progress, stroke and colour settings
 * straight to the base bar, and its colour defaults come from SCThemeHolder. Previews render it in
 * light and dark modes.
 */
package com.ixterio.compose.components

import android.content.res.Configuration
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pritaro.ui.providerSuiColorsForTheme

import unnamed.SCThemeHolder
import unnamed.withDarkenBasedSurface

/**
 * Horizontal bar with rounded ends; progress outside 0..1 is drawn as empty.
 */
@Composable
fun BaseHorizontalProgressBar(
    modifier: Modifier,
    progress: Float,
    strokeWidth: Dp = 3.dp,
    strokeColor: Color,
    backgroundColor: Color,
) {
    // NaN also fails the range check, so 1.2f, -0.1f and NaN all draw an empty bar.
    val safeProgress = if (progress in 0f..1f) progress else 0f
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(strokeWidth)
    ) {
        // Half the stroke height gives fully rounded ends: 3.dp at density 2 is 6px tall with a
        // 3px radius. The background is drawn first so the progress rect paints over it, with
        // width size.width * safeProgress (200px at 0.5 gives 100px).
        val radius = strokeWidth.toPx() / 2
        //background
        drawRoundRect(
            color = backgroundColor,
            cornerRadius = CornerRadius(radius, radius)
        )
        //progress
        drawRoundRect(
            color = strokeColor,
            size = Size(size.width * safeProgress, strokeWidth.toPx()),
            cornerRadius = CornerRadius(radius, radius)
        )
    }
}

/**
 * Default colours are read from SCThemeHolder each time the function is called without overrides.
 */
@Composable
fun HorizontalProgressBarWithText(
    modifier: Modifier = Modifier,
    progress: Float,
    text: String,
    isShowRedDot: Boolean = false,
    textColor: Color = SCThemeHolder.getColors().text.primary,
    textSize: TextUnit = 14.sp,
    strokeWidth: Dp = 3.dp,
    strokeColor: Color = SCThemeHolder.getColors().accent.accent,
    backgroundColor: Color = Color(0xFFF5F6F9).withDarkenBasedSurface(),
    barPaddingValues: PaddingValues = PaddingValues(top = 6.dp)
) {
    // The caller's modifier applies only to this column, which fills the width over the theme
    // surface background.
    Column(
        modifier
            .fillMaxWidth()
            .background(SCThemeHolder.getColors().surface.background),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The negative offsets are passed to BadgeRedDot together with isShowRedDot.
        BadgeRedDot(
            isShowBadge = isShowRedDot,
            horizontalOffset = -6.dp,
            verticalOffset = -8.dp
        ) {
            Text(
                text = text,
                color = textColor,
                fontSize = textSize,
                fontWeight = FontWeight.Medium,
            )
        }
        // This gets a fresh Modifier with only barPaddingValues, so the default 6.dp top gap
        // separates the bar from the label.
        BaseHorizontalProgressBar(
            modifier = Modifier.padding(barPaddingValues),
            progress = progress,
            strokeWidth = strokeWidth,
            strokeColor = strokeColor,
            backgroundColor = backgroundColor,
        )
    }
}

/**
 * The two previews differ in night mode and background colour.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF17181E)
@Composable
private fun ProgressBarWithTextTest() {
    providerSuiColorsForTheme {
        // A progress of 0.5f fills half the bar, with the red dot enabled.
        HorizontalProgressBarWithText(
            progress = 0.5f,
            text = "Flow Status Title",
            isShowRedDot = true
        )
    }
}
