package com.ixterio.cometengine.ui.components.card

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.TextStyle
import com.ixterio.cometengine.parser.node.card.BarWithIndicatorCardNode
import com.ixterio.cometengine.ui.components.CoreStyledText
import com.ixterio.cometengine.ui.components.CoreSubTitleText
import com.ixterio.cometengine.ui.components.CoreTitleText
import com.ixterio.cometengine.ui.components.ProgressIndicatorWithLottie
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import unnamed.CulEngineTheme
import unnamed.AppWidgetDimens
import unnamed.progressColors

/**
 * Each preview renders once in light mode and once in night mode.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun BarWithIndicatorCardPreview() = CulPreviewTheme {
    BarIndicatorEmptyPreview(false)
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun BarWithIndicatorCardPreview1() = CulPreviewTheme {
    BarIndicatorBasicPreview()
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun BarWithIndicatorCardPreview2() = CulPreviewTheme {
    BarIndicatorLongTitlePreview()
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun BarWithIndicatorCardPreview3() = CulPreviewTheme {
    BarIndicatorLabeledPreview()
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun BarWithIndicatorCardPreview4() = CulPreviewTheme {
    BarIndicatorCompactPreview()
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun BarWithIndicatorCardPreview5() = CulPreviewTheme {
    BarIndicatorNoSubtitlePreview()
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun BarWithIndicatorCardPreview6() = CulPreviewTheme {
    BarIndicatorPreview7()
}
