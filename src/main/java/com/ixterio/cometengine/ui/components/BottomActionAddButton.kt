/*
 * Draws a centered, pill-shaped "add" button: a full-width Box centers a 34dp-tall Row holding a
 * tinted small add icon followed by the title text. The whole pill is clickable through
 * alphaClick, which calls onAddAction. Background and content colors come from the theme's button
 * colors, so callers pass only the label, the handler and an optional outer modifier.
 */
package com.ixterio.cometengine.ui.components

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
fun BottomActionAddButton(
    modifier: Modifier = Modifier,
    title: String,
    onAddAction: () -> Unit,
) {
    // The caller's modifier is chained after fillMaxWidth, so it styles the outer full-width
    // container; the pill keeps its content width and stays centered.
    Box(modifier = Modifier
        .fillMaxWidth()
        .then(modifier), contentAlignment = Alignment.Center) {
        // A 17dp corner radius is half the 34dp height, which fully rounds both ends. alphaClick
        // comes before padding, so the 16dp horizontal padding sits inside the clickable area.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .height(34.dp)
                .background(
                    CulEngineThemeColors.colors.buttonBackground(),
                    RoundedCornerShape(17.dp)
                )
                .alphaClick(onClick = onAddAction)
                .padding(horizontal = 16.dp)
        ) {
            // 图标
            Image(
                painter = painterResource(
                    DrawableResources.AssistIcons.assistAddSmall
                ),
                contentDescription = null,
                colorFilter = ColorFilter.tint(CulEngineThemeColors.colors.buttonContent()),
                modifier = Modifier
                    .padding(end = 2.dp)
                    .size(12.dp)
            )
            // The icon tint and the text share buttonContent, so the two always match.
            Text(
                text = title, color = CulEngineThemeColors.colors.buttonContent(), fontSize = 14.sp
            )
        }
    }
}

/**
 * The two Preview annotations render the button in the default and night UI modes.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun BottomActionAddButtonPreview() {
    CulPreviewTheme {
        BottomActionAddButton(
            title = "添加",
            onAddAction = {}
        )
    }
}
