/*
 * Draws a full-width, 40 dp strip with a centred label and right-arrow row that calls the caller's
 * onClick when tapped, coloured from CulEngineThemeColors, and previews it in day and night modes.
 */
package com.ixterio.cometengine.ui.components.card.trans

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.util.ext.alphaClick

import unnamed.CulEngineThemeColors
import unnamed.DrawableResources

@Composable
fun ViewMoreCard(onClick: () -> Unit) {
    // The Box fixes the strip's height, spans the full width and centres its single child, so the
    // row stays in the middle on any screen width.
    Box(
        modifier = Modifier
            .height(40.dp)
            .fillMaxWidth()
            .background(CulEngineThemeColors.colors.background()),
        contentAlignment = Alignment.Center
    ) {
        // The click handler is on the Row rather than the Box, so only the label-and-arrow area
        // responds to taps. That area is as wide as its content and, through fillMaxHeight, as
        // tall as the 40 dp strip.
        Row(
            modifier = Modifier
                .alphaClick(true, true, onClick)
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "查看更多",
                fontSize = 12.sp,
                color = CulEngineThemeColors.colors.text(),
                modifier = Modifier.padding(end = 4.dp)
            )
            // The null content description marks the arrow as decorative, so accessibility
            // services read only the text beside it. The tint recolours the drawable with the
            // theme's icon colour.
            Image(
                painter = painterResource(id = DrawableResources.AssistIcons.assistArrowRight),
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                colorFilter = ColorFilter.tint(CulEngineThemeColors.colors.icon())
            )
        }
    }
}


/**
 * The two Preview annotations render the card once in the default UI mode and once in night mode,
 * each inside CulPreviewTheme with a no-op click.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun ViewMoreCardPreview() {
    CulPreviewTheme {
        ViewMoreCard {}
    }
}
