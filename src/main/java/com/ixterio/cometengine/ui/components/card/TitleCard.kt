/*
 * Renders a one-line card title strip in one of two looks, chosen by the style string passed to
 * TitleCard. TitleCard only dispatches. Each private variant builds a fixed-height Box with a
 * theme background and one ellipsized Text, using colors from CulEngineThemeColors and sizes from
 * AppWidgetDimens. Two previews show each look in light and night mode.
 */
package com.ixterio.cometengine.ui.components.card

import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors
import unnamed.withDarkenColor

@Composable
private fun DefaultTitleCard(title: String) {
    // On API 28 (P) and newer the title uses Medium weight; on older versions it uses Bold.
    val titleTextStyle1 =
        TextStyle(fontSize = 16.sp, fontWeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) FontWeight.Medium else FontWeight.Bold)
    Box(
        modifier = Modifier
            .background(CulEngineThemeColors.colors.colorSlot16)
            .height(AppWidgetDimens.rowHeight),
        contentAlignment = Alignment.Center,
    ) {
        // Because the text fills the width, the Box's center alignment only centers it vertically.
        // It stays start-aligned and is cut with an ellipsis after one line.
        Text(
            title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppWidgetDimens.mediumPadding, vertical = 0.dp),
            color = CulEngineThemeColors.colors.warmColors,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = titleTextStyle1,
        )
    }
}

@Composable
private fun ModuleTitleCard(title: String) {
    val titleTextStyle2 =
        TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal)
    val colors = CulEngineThemeColors.colors
    // The background fades from colorSlot16 at the top to the color withDarkenColor returns for
    // the two literal colors, over a strip as tall as tinyIconSize.
    Box(
        modifier = Modifier
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        colors.colorSlot16,
                        withDarkenColor(Color(0xFFFBFBFB), Color(0xFF1E1F25))
                    )
                )
            )
            .height(AppWidgetDimens.tinyIconSize),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppWidgetDimens.mediumPadding, vertical = 0.dp),
            color = colors.colorSlot19,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = titleTextStyle2,
        )
    }
}

@Composable
fun TitleCard(
    title: String,
    style: String? = ""
) {
    // Only the exact string "moduleTitle" picks the module look. The default "", null and any
    // other value, including other casing, fall to the default card.
    when (style) {
        "moduleTitle" -> ModuleTitleCard(title)
        else -> DefaultTitleCard(title)
    }
}

@Composable
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
private fun TitleCardPreview1() {
    CulPreviewTheme {
        TitleCard(
            title = "Longthing"
        )
    }
}

/**
 * UI_MODE_NIGHT_YES and UI_MODE_NIGHT_MASK is 0x20 and 0x30, which gives 0x20, so this night
 * preview uses the same mode as the first preview's.
 */
@Composable
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES and UI_MODE_NIGHT_MASK)
private fun TitleCardPreview2() {
    CulPreviewTheme {
        TitleCard(
            title = "CustomTitle",
            style = "moduleTitle"
        )
    }
}
