/*
 * Renders a single-row ad strip whose title text opens the ad and whose trailing close icon
 * dismisses it, and reports a show event through the engine's ad loader. Both tappable children
 * use the same pattern: a remembered interaction source drives a ripple-free clickable and a
 * press-dependent alpha, and a clicked flag blocks repeat taps for 300 ms. The show, click and
 * close calls all receive the same positionId and adData, and the close call is also handed the
 * caller's onClose callback.
 */
package com.ixterio.cometengine.ui.components.card.ad

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.runtime.EventReportEffect
import com.ixterio.cometengine.core.runtime.autoPressAlpha
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import kotlinx.coroutines.delay
import org.json.JSONObject
import unnamed.CulEngineThemeColors
import unnamed.DrawableResources

/**
 * 广告卡片
 *
 * @param positionId 广告位id
 * @param adData 广告数据
 */
@Composable
fun AdHeaderCard(
    positionId: String,
    adData: JSONObject,
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    // optString returns an empty string instead of throwing when "title" is absent, so an ad
    // without a title still lays out, just with blank text.
    val title = adData.optString("title")

    // Keying the report effect on the data's hash ties it to this particular ad payload rather
    // than to the position id.
    EventReportEffect(adData.hashCode()) {
        CulEngine.adViewLoader.onAdShow(positionId, adData)
    }

    val close = painterResource(DrawableResources.AssistIcons.assistOrangeClose)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(38.dp)
            .background(
                color = CulEngineThemeColors.colors.cardBackground,
                shape = RoundedCornerShape(8.dp)
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives the title box all the width the close icon leaves, so a long title is
        // cut off with an ellipsis on one line instead of pushing the icon out of the 38 dp row.
        Box(
            modifier = Modifier
                .padding(start = 16.dp)
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = title,
                color = CulEngineThemeColors.colors.titleColor,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                // Throttled click without ripple, dimmed while pressed
                modifier = Modifier.composed {
                    // Remembered in the outer scope so the clickable and the alpha modifier below
                    // observe the same press interactions; with separate sources the alpha would
                    // not react to taps.
                    val interactionSource = remember { MutableInteractionSource() }
                    val enabled = true
                    val enabledThrottle = true
                    val throttleTime = 300L
                    composed {
                        if (enabledThrottle) {
                            // Throttle flag: a tap sets it true, which disables the clickable, and
                            // the effect restarted by that key change waits throttleTime, then
                            // flips it back. Example: taps at 0 ms and 150 ms fire onAdClick once,
                            // and the next tap is accepted after about 300 ms.
                            var clicked by remember { mutableStateOf(false) }
                            LaunchedEffect(clicked) {
                                if (clicked) {
                                    delay(throttleTime)
                                    // Flipping true back to false changes the key again and
                                    // relaunches the effect, which does nothing while clicked is
                                    // false.
                                    clicked = !clicked
                                }
                            }
                            clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                enabled = enabled && !clicked
                            ) {
                                // Set first so the clickable is disabled on the next
                                // recomposition, whatever onAdClick does.
                                clicked = true
                                CulEngine.adViewLoader.onAdClick(context, positionId, adData)
                            }
                        } else {
                            clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                enabled = enabled
                            ) {
                                CulEngine.adViewLoader.onAdClick(context, positionId, adData)
                            }
                        }
                    }.then(Modifier.alpha(interactionSource.autoPressAlpha()))
                }
            )
        }

        // The close icon uses the same throttle as the title, but its taps go to onAdClose with
        // false and onClose. onClose is passed on, not invoked here, so this composable never
        // calls it directly.
        Image(
            painter = close,
            modifier = Modifier
                .padding(end = 12.dp)
                .size(12.dp)
                // Throttled click without ripple, dimmed while pressed
                .composed {
                    val interactionSource = remember { MutableInteractionSource() }
                    val enabled = true
                    val enabledThrottle = true
                    val throttleTime = 300L
                    composed {
                        if (enabledThrottle) {
                            // This flag is separate from the title's, so throttling the close icon
                            // does not block a title tap, and a throttled title does not block the
                            // close icon.
                            var clicked by remember { mutableStateOf(false) }
                            LaunchedEffect(clicked) {
                                if (clicked) {
                                    delay(throttleTime)
                                    clicked = !clicked
                                }
                            }
                            clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                enabled = enabled && !clicked
                            ) {
                                clicked = true
                                CulEngine.adViewLoader.onAdClose(context, positionId, adData, false, onClose)
                            }
                        } else {
                            clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                enabled = enabled
                            ) {
                                CulEngine.adViewLoader.onAdClose(context, positionId, adData, false, onClose)
                            }
                        }
                    }.then(Modifier.alpha(interactionSource.autoPressAlpha()))
                },
            contentDescription = null
        )
    }
}

@Preview()
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun AdHeaderCardPreview1() {
    // The preview passes an empty JSONObject, so the title renders blank and only the row
    // background and close icon show.
    CulPreviewTheme {
        AdHeaderCard(
            positionId = "",
            adData = JSONObject(),
            onClose = {}
        )
    }
}
