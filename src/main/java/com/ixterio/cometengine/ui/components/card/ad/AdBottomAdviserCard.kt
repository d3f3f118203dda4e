/*
 * Shows one ad entry as a full-width, 44 dp row: a gradient rounded background, an adviser icon,
 * the ad's one-line title and a tinted right arrow. It reports the ad as shown through
 * EventReportEffect, passing adData's hash code as the key. Taps are forwarded to
 * CulEngine.adViewLoader.onAdClick together with the position id and ad data. A repeat tap is
 * blocked for a short window after each accepted tap.
 */
package com.ixterio.cometengine.ui.components.card.ad

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.R
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.runtime.EventReportEffect
import com.ixterio.cometengine.core.runtime.autoPressAlpha
import kotlinx.coroutines.delay
import org.json.JSONObject
import unnamed.DrawableResources

@Composable
fun AdBottomAdviserCard(positionId: String, adData: JSONObject) {
    // Read during composition so the click lambda, which runs outside composition, can hand a
    // Context to onAdClick.
    val context = LocalContext.current
    // optString yields an empty string instead of throwing when "title" is absent, so the row
    // still renders with blank text.
    val title = adData.optString("title")
    EventReportEffect(adData.hashCode()) {
        CulEngine.adViewLoader.onAdShown(positionId, adData)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            // Click that is ignored for 300 ms after firing and fades while pressed
            .composed {
                // Remembered in the outer scope so the clickable and the alpha modifier observe
                // the same press interactions.
                val interactionSource = remember { MutableInteractionSource() }
                composed {
                    var clicked by remember { mutableStateOf(false) }
                    // Restarts whenever clicked changes. Example: a tap sets it true, which
                    // disables the clickable, and 300 ms later the effect sets it false again.
                    LaunchedEffect(clicked) {
                        if (clicked) {
                            delay(300L)
                            // Only reached while clicked is true, so this always resets it to
                            // false and re-enables clicks.
                            clicked = !clicked
                        }
                    }
                    clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = !clicked
                    ) {
                        // Set before reporting the click so the clickable is disabled on the next
                        // recomposition.
                        clicked = true
                        CulEngine.adViewLoader.onAdClick(context, positionId, adData)
                    }
                }.then(Modifier.alpha(interactionSource.autoPressAlpha()))
            }
            .background(
                brush = Brush.horizontalGradient(
                    listOf(
                        Color(0xFFFFE6DD),
                        Color(0xFFFCF4EA),
                    )
                ),
                shape = RoundedCornerShape(8.dp)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is fixed at 42 by 44 dp, matching the row height.
        Image(
            painter = painterResource(R.drawable.ic_module_adviser),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 8.dp)
                .size(
                    width = 42.dp,
                    height = 44.dp
                )
        )
        // weight(1F) makes the title take all leftover width, which keeps the arrow pinned to the
        // end and lets long titles end in an ellipsis.
        Text(
            text = title,
            modifier = Modifier
                .padding(start = 2.dp)
                .weight(1F),
            color = Color(0xFFA6522B),
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Tinted with the same colour as the title text.
        Image(
            painter = painterResource(DrawableResources.AssistIcons.assistArrowRight),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 16.dp)
                .size(
                    12.dp
                ),
            colorFilter = ColorFilter.tint(Color(0xFFA6522B))
        )
    }
}
