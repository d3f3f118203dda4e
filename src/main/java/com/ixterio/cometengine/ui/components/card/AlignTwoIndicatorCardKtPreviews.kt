package com.ixterio.cometengine.ui.components.card

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import com.ixterio.cometengine.R
import com.ixterio.cometengine.parser.node.card.AlignTwoIndicatorCardNode
import com.ixterio.cometengine.parser.node.widget.TextNode
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.ui.screen.LocalHideMoney
import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors
import unnamed.centerBaselineOffset
import unnamed.isMoneyNode
import unnamed.parseColorOrNull

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun AlignTwoIndicatorCardPreview1() {
    CulPreviewTheme {
        AlignTwoIndicatorCard(
            AlignTwoIndicatorCardNode(
                TextNode("基金资产"),
                TextNode("当日收益金额"),
                TextNode("当日收益金额"),
                TextNode("当日收益金额"),
                TextNode("当日收益金额"),
            )
        )
    }
}

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun AlignTwoIndicatorCardPreview2() {
    CulPreviewTheme {
        AlignTwoIndicatorCard(
            AlignTwoIndicatorCardNode(
                TextNode("基金资产"),
                TextNode("当日收益金额"),
                TextNode("1.4135"),
                null,
                null,
            )
        )
    }
}

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun AlignTwoIndicatorCardPreview3() {
    CulPreviewTheme {
        AlignTwoIndicatorCard(
            AlignTwoIndicatorCardNode(
                TextNode("基金资产"),
                null,
                null,
                TextNode("当日收益金额"),
                TextNode("1.4135"),
            )
        )
    }
}

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun AlignTwoIndicatorCardPreview4() {
    CulPreviewTheme {
        AlignTwoIndicatorCard(
            AlignTwoIndicatorCardNode(
                TextNode("昨日收益(元)"),
                TextNode("-104.01"),
                null,
                TextNode("昨日收益率(%)"),
                TextNode("0.1412"),
            )
        )
    }
}

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun AlignTwoIndicatorCardPreview5() {
    CulPreviewTheme {
        AlignTwoIndicatorCard(
            AlignTwoIndicatorCardNode(
                TextNode("基金资产"),
                TextNode("持有收益金额"),
                TextNode("-5.10"),
                TextNode("持有收益率"),
                TextNode("0.1412")
            )
        )
    }
}

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun AlignTwoIndicatorCardPreview6() {
    CulPreviewTheme {
        AlignTwoIndicatorCard(
            AlignTwoIndicatorCardNode(
                TextNode("基金资产"),
                TextNode("持有收益金额"),
                TextNode("-5.10"),
                null,
                null,
            )
        )
    }
}
