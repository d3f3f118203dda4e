/*
 * Renders a full-width, centered ad row that shows a title followed by a call-to-action label and
 * a small arrow icon. On display it reports an impression. A tap opens the ad's URL when one is
 * set, reports a click, and then ignores further taps for 300 ms. A SubcomposeLayout measures the
 * button parts first, so the title only gets the width they leave over. It then places the title
 * at the top-left and lines the button parts up right after it.
 */
package com.ixterio.cometengine.ui.components.card.ad

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.caption1
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.runtime.EventReportEffect
import com.ixterio.cometengine.core.runtime.autoPressAlpha
import com.ixterio.cometengine.model.CulAdData
import kotlinx.coroutines.delay
import unnamed.CulEngineThemeColors
import unnamed.DrawableResources
import unnamed.ThemeColors2
import kotlin.math.min

@Composable
fun AdFloatTextCard(adData: CulAdData) {
    // The show report runs inside an effect keyed on the ad's hash code, so it is tied to this
    // ad's identity rather than to every recomposition.
    EventReportEffect(adData.hashCode()) {
        CulEngine.getAdViewLoader().reportShow(adData)
    }
    val context = LocalContext.current
    val clickableModifier = Modifier.fillMaxWidth()
        .padding(horizontal = 24.dp)
        .composed {
            // One interaction source is shared by the clickable and by autoPressAlpha, so the
            // press state of the click also drives the row's pressed alpha.
            val interactionSource = remember { MutableInteractionSource() }
            composed {
                var clicked by remember { mutableStateOf(false) }
                // Re-enable clicking 300 ms after a click
                LaunchedEffect(clicked) {
                    if (clicked) {
                        delay(300L)
                        // Setting the flag back to false restarts this effect. On that run the
                        // flag is false, so the effect does nothing and the click is enabled
                        // again.
                        clicked = !clicked
                    }
                }
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = !clicked
                ) {
                    clicked = true
                    // When gotoUrl is null or empty, no page opens, but the click is still
                    // reported below.
                    adData.gotoUrl?.let { if (it.isNotEmpty()) CulEngine.router.openPage(context, it) }
                    CulEngine.getAdViewLoader().reportClick(adData)
                }
            }.then(Modifier.alpha(interactionSource.autoPressAlpha()))
        }
    Row(
        modifier = clickableModifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SubcomposeLayout(Modifier) { constraints ->
            val buttons = ArrayList<Placeable>()
            var maxHeight = 0
            var occupyWidth = 0
            var textWidth = 0
            // Each button part is measured against the full constraints. Their widths add up to
            // occupyWidth, and maxHeight tracks the tallest part.
            subcompose("AD_FLOAT_TEXT_CARD_BUTTON") {
                Spacer(Modifier.width(4.dp))
                val buttonText = adData.buttonCopywriter ?: ""
                caption1(buttonText, style = TextStyle(color = ThemeColors2.getColorSlot41(), fontWeight = FontWeight.SemiBold))
                Image(
                    painter = painterResource(id = DrawableResources.AssistIcons.assistArrowRightSmall),
                    contentDescription = null,
                    Modifier.size(12.dp).align(Alignment.CenterVertically),
                    colorFilter = ColorFilter.tint(ThemeColors2.getColorSlot41())
                )
            }.forEach { measurable ->
                measurable.measure(constraints).let { placeable ->
                    maxHeight = kotlin.math.max(maxHeight, placeable.height)
                    occupyWidth += placeable.width
                    buttons.add(placeable)
                }
            }
            val texts = ArrayList<Placeable>()
            // The title is measured with the width the button parts did not use, and its own
            // modifier also caps it at 238 dp. For example, with maxWidth 300 px and buttons 80 px
            // wide, the title can be at most 220 px wide.
            subcompose("AD_FLOAT_TEXT_CARD_TEXT") {
                val title = adData.title ?: ""
                caption1(title, Modifier.widthIn(max = 238.dp), style = TextStyle(color = CulEngineThemeColors.colors.getColorSlot19()))
            }.forEach { measurable ->
                measurable.measure(constraints.copy(maxWidth = constraints.maxWidth - occupyWidth)).let { placeable ->
                    maxHeight = kotlin.math.max(maxHeight, placeable.height)
                    textWidth += placeable.width
                    texts.add(placeable)
                }
            }
            // The row is as wide as the title plus the buttons, limited to maxWidth. For example,
            // 150 + 80 = 230 px, which fits under 300.
            layout(min(constraints.maxWidth, textWidth + occupyWidth), maxHeight) {
                // The button parts start where the title ends. Each one is vertically centered in
                // maxHeight: with maxHeight 20 and a part 12 px tall, its y is 4.
                var offsetX = textWidth
                buttons.forEach { placeable ->
                    placeable.placeRelative(offsetX, (maxHeight - placeable.height) / 2)
                    offsetX += placeable.width
                }
                // The title is placed at the top-left without vertical centering.
                texts.forEach { placeable ->
                    placeable.placeRelative(0, 0)
                }
            }
        }
    }
}
