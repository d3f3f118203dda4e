/*
 * Renders an ad card of fixed 166dp height from a CulAdData: a header with a close action, an
 * image area, then an optional subheading and body copy. Taps on the whole card are throttled by a
 * remembered flag that disables the clickable until a 300 ms effect resets it. Each accepted tap
 * calls onClick and then reports the click through the engine's ad loader. Closing from the header
 * calls onClose and then reports the close the same way.
 */
package com.ixterio.cometengine.ui.components.card.ad

import android.content.res.Configuration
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
import androidx.compose.ui.platform.LocalDensity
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

@Composable
fun AdCard2148(
    adData: CulAdData,
    backgroundColor: Color = CulEngineThemeColors.colors.getColorSlot16(),
    onClick: () -> Unit = {},
    onClose: () -> Unit = {},
    onShow: @Composable () -> Unit = {}
) {
    // The same loader reports both clicks and closes, so both lambdas below capture this one
    // instance.
    val adLoader = CulEngine.getAdViewLoader()
    // onShow runs in the body, so it runs again on every recomposition of the card, not only once;
    // any one-time work must be guarded inside it.
    onShow()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(166.dp)
            .background(backgroundColor)
            .composed {
                // Remembered so the same source reaches clickable across recompositions; with
                // indication null, no press ripple is drawn.
                val interactionSource = remember {
                    MutableInteractionSource()
                }
                this.composed {
                    // Throttle flag: while it is true, the card ignores taps.
                    var clicked by remember {
                        mutableStateOf(false)
                    }
                    // Re-enable the click after the throttle interval
                    LaunchedEffect(clicked) {
                        // The effect restarts whenever clicked changes. On true it waits 300 ms
                        // and flips it back; the relaunch with false then does nothing.
                        if (clicked) {
                            delay(300L)
                            clicked = !clicked
                        }
                    }
                    // A null or empty gotoUrl keeps the card disabled whatever clicked holds.
                    val enabled =
                        (!adData.gotoUrl.isNullOrEmpty()) && !clicked
                    this.clickable(
                        interactionSource = interactionSource, indication = null, enabled = enabled
                    ) {
                        // Set before the callbacks, so once the card recomposes, taps are disabled
                        // until the 300 ms reset.
                        clicked = true
                        onClick()
                        adLoader.reportAdClick(adData)
                    }

                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Closing calls onClose first, then reports the close for this ad.
        AdStyleHeader(adData) {
            onClose()
            adLoader.reportAdClose(adData)
        }

        // Aligning to BottomEnd puts the optional second image in the bottom-right corner, over
        // the main image.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(106.dp)
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.BottomEnd
        ) {
            // FillBounds stretches the picture to the box and ignores its aspect ratio; white sits
            // behind it.
            Image(
                painter = ImageLoader4.loadPainter(adData.picUrl, false),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                contentScale = ContentScale.FillBounds
            )



            // Drawn only when picUrl2 is non-null and non-empty, at a fixed 120x72dp.
            if (adData.picUrl2?.isNotEmpty() == true) {
                Image(
                    painter = ImageLoader4.loadPainter(adData.picUrl2, false),
                    contentDescription = null,
                    modifier = Modifier.size(120.dp, 72.dp),
                    contentScale = ContentScale.FillBounds
                )

            }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 12.dp, end = 12.dp, top = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The subheading stays on one line and is cut with an ellipsis.
            if (!adData.subHead.isNullOrEmpty()) Text(
                text = adData.subHead,
                color = ThemeColors2.getColorSlot15(),
                fontSize = (14.sp),
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            if (!adData.copywriter.isNullOrEmpty()) Box(
                modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart
            ) {
                // The body copy takes up to 3 lines. The 17dp line height is turned into sp with
                // the current density, so line spacing stays at 17dp at any font scale.
                Text(
                    text = adData.copywriter,
                    color = ThemeColors2.getColorSlot43(),
                    fontSize = (12.sp),
                    lineHeight = with(LocalDensity.current) { 17.dp.toSp() },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
            }

        }
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun AdCard2148Preview() {
    // Long sample strings show how the text limits cut off overflowing copy.
    val adData = CulAdData(
        "财务助手",
        "品牌方标签",
        "小白理财课",
        "这是标题这是标题这是标题这是标题极限21这是标题这是标题这是标题这是标题极限21",
        "正文文案正文文案正文文案1正文文案正文文案正文文案1正文文案正文文案正"
    )
    CulPreviewTheme {
        AdCard2148(adData)
    }
}
