/*
 * Renders one ad card 166 dp tall: a header from AdStyleHeader that carries the close action, then
 * a 106 dp area with a full-width picture under an optional one-line subtitle and an optional
 * second picture. The card is clickable only when gotoUrl is non-null and non-empty and no click
 * is already in progress. Each click calls onClick and then reports to CulEngine.adViewLoader.
 * Closing calls onClose and then reports the close. The preview draws the card with sample text in
 * day and night UI modes.
 */
package com.ixterio.cometengine.ui.components.card.ad

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import unnamed.ImageLoader4
import unnamed.ThemeColors2

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun AdCard2124658Preview() {
    val data = CulAdData(
        "财务助手",
        "品牌方标签",
        "小白理财课",
        "这是标题这是标题这是标题这是标题极限21这是标题这是标题这是标题这是标题极限21",
        "正文文案正文文案正文文案1正文文案正文文案正文文案1正文文案正文文案正"
    )
    CulPreviewTheme {
        AdCard2124658(data)
    }
}


/**
 *  @desc  广告卡片 单个
 */
@Composable
fun AdCard2124658(
    adData: CulAdData,
    backgroundColor: Color = CulEngineThemeColors.colors.colorSlot16,
    onClick: () -> Unit = {},
    onClose: () -> Unit = {},
    onShow: @Composable () -> Unit = {}
) {
    val adLoader = CulEngine.adViewLoader
    // onShow is called directly in the body, so it runs on every recomposition of this card, not
    // once per display.
    onShow()
    // A null gotoUrl gives false through the elvis operator, and an empty string also gives false,
    // so such ads take no clicks.
    val canShowClick = adData.gotoUrl?.isNotEmpty() ?: false

    val cardModifier = Modifier
        .fillMaxWidth()
        .height(166.dp)
        .background(backgroundColor)
        .composed {
            // composed gives each use of this modifier its own remembered source and flag. The
            // null indication below means taps draw no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            var isClicked by remember { mutableStateOf(false) }
            // Restarts whenever isClicked changes. After a click it waits 300 ms and sets the flag
            // back to false, which restarts the effect with nothing to do.
            LaunchedEffect(isClicked) {
                //判断是否已经点击
                if (isClicked) {
                    //延迟
                    delay(300)
                    isClicked = !isClicked
                }
            }
            // While the flag is true the clickable is disabled, so a second tap within the 300 ms
            // window is ignored and reportAdClick fires at most once per window.
            clickable(interactionSource, null, canShowClick && !isClicked) {
                isClicked = true
                onClick()
                // The report runs after the caller's onClick returns.
                adLoader.reportAdClick(adData)
            }
        }

    Column(
        modifier = cardModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The trailing lambda is the header's close handler. onClose runs first, then the close is
        // reported.
        AdStyleHeader(adData) {
            onClose()
            adLoader.reportAdClose(adData)
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(106.dp)
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.BottomEnd
        ) {

            // FillBounds stretches the picture to the padded box without keeping its aspect ratio.
            // The white background sits behind the painter.
            Image(
                painter = ImageLoader4.loadPainter(adData.picUrl, require33 = false),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                contentScale = ContentScale.FillBounds,
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 12.dp, end = 12.dp, top = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // When subHead is null or empty, no text is drawn. Otherwise the subtitle is one
                // line, cut with an ellipsis.
                adData.subHead?.let { head ->
                    if (head.isNotEmpty()) {
                        Text(
                            text = head,
                            color = ThemeColors2.colorSlot15,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W500,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
                // The second picture is drawn only when picUrl2 is non-null and non-empty. It has
                // a fixed size of 246 by 58 dp, 8 dp below the subtitle.
                adData.picUrl2?.let { pic ->
                    if (pic.isNotEmpty()) {
                        Image(
                            painter = ImageLoader4.loadPainter(pic, require33 = false),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .size(width = 246.dp, height = 58.dp),
                            contentScale = ContentScale.FillBounds,
                        )
                    }
                }
            }
        }
    }
}
