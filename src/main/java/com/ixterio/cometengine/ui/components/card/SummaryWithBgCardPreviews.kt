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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.R
import com.ixterio.cometengine.core.config.UrlConfig
import com.ixterio.cometengine.parser.node.card.SummaryWithBgCardNode
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.ui.components.scaleMoneyFontSize
import com.ixterio.cometengine.ui.components.TypedText
import com.ixterio.cometengine.util.ImageBindLoader
import com.ixterio.cometengine.util.ext.noRippleClickable
import kotlin.math.max
import unnamed.AppWidgetDimens
import unnamed.SummaryCoverPictureData as SummaryCoverPicture
import unnamed.colorSlot5
import unnamed.colorSlot8

/**
 * The preview renders in both light and night modes.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun SummaryWithBgCardPreview() {
    CulPreviewTheme {
        SummaryWithBgCard(
            false,
            cardNode = SummaryWithBgCardNode(
                title = "统计",
                indicator1Label = "本月支出(元)",
                indicator1Value = "0.00",
                indicator2Label = "本月支出",
                indicator2Value = "0.00",
                indicator3Label = "本月支出",
                indicator3Value = "0.00",
                bgImageURL = "https://img.example/cul-titlebar-bg.png"
            ),
            onSetMoneyVisibility = {},
            showReplacePicBtn = true
        )
    }
}
