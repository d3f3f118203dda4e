/*
 * Shows a centred placeholder card for empty or error states: a fixed-size picture, a title, an
 * optional description and an optional ghost button, drawn on the theme's card background. Each
 * part is rendered only when its input is non-empty. The three preview functions each wrap an
 * empty CulPreviewTheme block in light and night mode, and none of them calls the card.
 */
package com.ixterio.cometengine.ui.holder

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pritaro.ui.controls.GhostTextButton
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme

import unnamed.CulEngineThemeColors
import unnamed.SCThemeHolder

/**
 * The title always renders. The description and the button drop out when their text is empty, and
 * the default actionText of "" keeps the button hidden unless the caller supplies text.
 */
@Composable
fun EmptyDataPlaceHolderCard(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    tipTitle: String,
    tipDesc: String,
    actionText: String? = "",
    actionClick: (() -> Unit)? = null,
) {

    val colors = CulEngineThemeColors.colors
    // The background comes before the caller's modifier in the chain, so any padding the caller
    // passes sits inside the coloured area.
    Column(
        modifier = Modifier
            .background(colors.cardBackground())
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription marks the image as decorative for accessibility services.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(336.dp, 200.dp)
        )
        Text(
            text = tipTitle,
            color = colors.primaryText(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        // An empty tipDesc also removes the 4dp gap below the title.
        if (tipDesc.isNotEmpty()) {
            Text(
                text = tipDesc,
                modifier = Modifier.padding(top = 4.dp),
                color = colors.secondaryText(),
                fontSize = 14.sp
            )
        }
        // If actionText is set but actionClick is null, the button still shows but is disabled.
        if (!actionText.isNullOrEmpty()) {
            GhostTextButton(
                text = actionText,
                style = TextStyle(
                    color = SCThemeHolder.getColors().button().ghost().normalColor(),
                    fontSize = 14.sp
                ),
                modifier = Modifier
                    .padding(top = 30.dp)
                    .size(94.dp, 30.dp),
                enable = actionClick != null,
                onClick = {
                    actionClick?.invoke()
                }
            )
        }
    }
}

/**
 * The theme block here is empty, so the preview shows only what CulPreviewTheme draws by itself.
 */
@Preview()
@Preview( uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun EmptyDataPlaceHolderCardPreview() {
    CulPreviewTheme {
    }
}

@Preview()
@Preview( uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun EmptyDataPlaceHolderCardPreview2() {
    CulPreviewTheme {
    }
}

@Preview()
@Preview( uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun EmptyDataPlaceHolderCardPreview3() {
    CulPreviewTheme {
    }
}
