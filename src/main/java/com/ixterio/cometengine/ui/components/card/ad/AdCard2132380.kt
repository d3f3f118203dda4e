/*
 * Renders an ad card as a 166 dp column with a header, an optional one-line subhead and an
 * optional 80 dp image. The whole card is clickable only when the ad has a goto URL. Clicks and
 * closes run the caller's callback first, then report to the engine's ad view loader. A private
 * modifier ignores further taps for 300 ms after each click.
 */
package com.ixterio.cometengine.ui.components.card.ad

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.model.CulAdData
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import kotlinx.coroutines.delay
import unnamed.CulEngineThemeColors
import unnamed.ImageLoader

@Composable
fun renderAdCard(
    adData: CulAdData,
    backgroundColor: Color = CulEngineThemeColors.colors.background,
    onClick: () -> Unit = {},
    onClose: () -> Unit = {},
    onShow: @Composable () -> Unit = {},
) {

    val culAdViewLoader = CulEngine.adViewLoader
    // Runs during composition, so it fires on every recomposition of the card, not once per
    // display.
    onShow()
    // A null or empty gotoUrl disables card clicks, e.g. gotoUrl "" gives false; the header's
    // close action still works.
    val enable = !adData.gotoUrl.isNullOrEmpty()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(166.dp)
            .background(backgroundColor)
            .composed {
                // Remembered inside composed, so each use of the modifier keeps one interaction
                // source across recompositions.
                val interactionSource = remember { MutableInteractionSource() }
                // The caller's onClick runs before the click is reported to the loader.
                adviewClickWrapper(
                    isEnable = enable,
                    interactionSource = interactionSource,
                    onClick = {
                        onClick()
                        culAdViewLoader.reportAdClick(adData)
                    }
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The close path is not gated by enable and calls onClose before reporting the close.
        AdStyleHeader(adData) {
            onClose()
            culAdViewLoader.reportAdClose(adData)
        }
        // Shown only when non-null and non-empty, clipped to one line with an ellipsis.
        if (!adData.subHead.isNullOrEmpty()) {
            Text(
                text = adData.subHead,
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = CulEngineThemeColors.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        if (!adData.picUrl.isNullOrEmpty()) {
            // FillBounds stretches the picture to full width by 80 dp, ignoring its aspect ratio.
            Image(
                painter = ImageLoader.loadPainter(adData.picUrl, false),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .padding(top = 6.dp)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(80.dp)
            )
        }
    }
}

// Click without ripple; after a click the modifier stays disabled for 300 ms.
private fun Modifier.adviewClickWrapper(
    isEnable: Boolean,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
): Modifier = composed {
    // True while taps are locked out.
    var interval by remember { mutableStateOf(false) }
    // Restarts whenever interval changes; when true it waits 300 ms, then clears it, and when
    // false it does nothing.
    LaunchedEffect(interval) {
        if (interval) {
            delay(300)
            interval = !interval
        }
    }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = isEnable && !interval
    ) {
        // Set before onClick, so the next composition disables clicks. A tap at 200 ms is ignored,
        // and taps work again after about 300 ms.
        interval = true
        onClick()
    }
}


/**
 * The two annotations render the card in the default and night UI modes.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun renderAdCardPreview() {
    val data = CulAdData(
        "财务助手",
        "品牌方标签",
        "小白理财课",
        "这是标题这是标题这是标题这是标题极限21这是标题这是标题这是标题这是标题极限21",
        "正文文案正文文案正文文案1正文文案正文文案正文文案1正文文案正文文案正"
    )
    CulPreviewTheme {
        renderAdCard(adData = data)
    }
}
