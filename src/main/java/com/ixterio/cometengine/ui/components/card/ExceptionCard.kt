/*
 * Draws a full-width card whose height comes from AppWidgetDimens.cardHeight and which shows one
 * message centred on the theme's card background. The private helper supplies the text's colour
 * and 12sp size, and the preview composable renders the card inside CulPreviewTheme.
 */
package com.ixterio.cometengine.ui.components.card

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.ui.components.CoreText
import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors

/** The card's one line of text, in the subtitle size and colour of TypedSubTitleText. */
@Composable
private fun subTitleText(text: String) =
    CoreText(text, color = CulEngineThemeColors.colors.textSecondary, style = TextStyle(fontSize = 12.sp))

@Composable
fun ExceptionCard(tipsMsg: String) {
    // The background comes after the size modifiers, so it fills the whole fixed-height,
    // full-width area.
    Box(
        modifier = Modifier
            .height(AppWidgetDimens.cardHeight)
            .fillMaxWidth()
            .background(CulEngineThemeColors.colors.cardBackground),
        contentAlignment = Alignment.Center
    ) {
        // Box's contentAlignment centres this text both horizontally and vertically.
        subTitleText(tipsMsg)
    }
}

/**
 * Together, the two Preview annotations render the card once in the default mode and once with
 * night mode.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun ExceptionCardPreview() {
    CulPreviewTheme {
        ExceptionCard("Exception Card")
    }
}
