/*
 * Draws a 48dp-high full-width header row with a vertical background gradient, a single-line title
 * that fills the free width, and optional trailing content after it. Because the title takes the
 * remaining space, any right content is pushed to the end edge. A preview shows it in light and
 * night modes.
 */
package com.ixterio.cometengine.ui.components

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import unnamed.DarkBackgroundColor
import unnamed.EngineTheme
import unnamed.withDarkenColor as dayNightColor

@Composable
fun ModuleHeader(
    title: String,
    paddingStart: Dp = 16.dp,
    rightContent: (@Composable RowScope.() -> Unit)? = null,
) {

    // The top of the gradient is the theme background and the bottom is the color dayNightColor
    // returns for the fixed light color and DarkBackgroundColor.
    val gradient = listOf(
        EngineTheme.colors.background,
        dayNightColor(Color(0xFFF9F9FB), DarkBackgroundColor)
    )

    // Only the start padding is adjustable; the end padding stays at 16dp.
    Row(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth()
            .background(brush = Brush.verticalGradient(gradient))
            .padding(
                start = paddingStart,
                end = 16.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // With weight(1f), rightContent is measured first and the title gets the width left over,
        // so a long title ends in an ellipsis.
        Text(
            text = title,
            /**
             * Theo độ rộng từ cha, nếu unspecified thì tối đa được
             */
            modifier = Modifier
                .weight(1f),
            color = EngineTheme.colors.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // This is called with the Row scope, so the caller's content can use RowScope modifiers;
        // when it is null, only the title is shown.
        rightContent?.invoke(this)
    }
}

@Composable
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
private fun ModuleHeaderPreview() {

    CulPreviewTheme {
        ModuleHeader(title = "Module Title")
    }
}
