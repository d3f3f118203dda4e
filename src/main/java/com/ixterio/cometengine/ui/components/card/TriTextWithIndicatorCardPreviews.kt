package com.ixterio.cometengine.ui.components.card

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixterio.cometengine.R
import com.ixterio.cometengine.parser.node.card.TriTextWithIndicatorCardNode
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.ui.components.TypedHintText
import com.ixterio.cometengine.ui.components.TypedMoneyText
import com.ixterio.cometengine.ui.components.TypedTitleText
import com.ixterio.cometengine.util.ImageBindLoader

import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors
import unnamed.ThemeColors

/**
 * Each preview renders in both light and night mode.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun TriTextWithIndicatorCardPreview() {
    CulPreviewTheme {
        TriTextWithIndicatorCard(MockNodeCreator.createTriTextWithIndicatorCard())
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun TriTextWithIndicatorCardPreview2() {
    CulPreviewTheme {
        TriTextWithIndicatorCard(MockNodeCreator.createTriTextWithIndicatorCard2())
    }
}

@Preview(
    name = "default",
)
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
fun TriTextWithIndicatorCardPreview3() {
    CulPreviewTheme {
        TriTextWithIndicatorCard(MockNodeCreator.createTriTextWithIndicatorCard3())
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun TriTextWithIndicatorCardPreview4() {
    CulPreviewTheme {
        TriTextWithIndicatorCard(MockNodeCreator.createTriTextWithIndicatorCard4())
    }
}
