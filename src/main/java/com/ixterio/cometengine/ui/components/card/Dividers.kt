package com.ixterio.cometengine.ui.components.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors

/** The line under a card row, inset from the start by [horizontalPadding]; 0.dp thickness draws nothing. */
@Composable
fun cardDivider(horizontalPadding: Dp = AppWidgetDimens.mediumPadding, thickness: Dp = 0.5.dp) {
    if (thickness <= 0.dp) return
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .background(CulEngineThemeColors.colors.getBackgroundColor())
            .padding(start = horizontalPadding)
            .height(thickness)
            .background(CulEngineThemeColors.colors.getDividerColor())
    )
}

/** The gap between two modules of a page, in the page background colour. */
@Composable
fun moduleDivider(color: Color = CulEngineThemeColors.colors.getBackgroundColor(), height: Dp = 8.dp) {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .background(color)
    )
}
