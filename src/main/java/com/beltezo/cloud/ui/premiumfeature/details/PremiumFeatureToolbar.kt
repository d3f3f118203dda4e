/*
 * Draws the header of a premium feature details page inside a collapsing toolbar, driven by one
 * value: the toolbar's progress. The background image and the title and description column fade
 * with that progress and scroll at half speed. A pinned 44dp bar below the status bar fades the
 * other way and holds a smaller title and a back icon. The back icon calls onBackClick at most
 * once per burst of taps, and dims while pressed.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.ixterio.compose.ext.pressAlpha
import com.ixterio.compose.util.ImageLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.onebone.toolbar.CollapsingToolbarScaffoldState
import me.onebone.toolbar.CollapsingToolbarScope
import unnamed.PremiumFeatureDetailsPageInfo
import unnamed.SCThemeHolder

@Composable
fun CollapsingToolbarScope.FeatureDetailsToolbar(
    toolbarState: CollapsingToolbarScaffoldState,
    model: PremiumFeatureDetailsPageInfo,
    onBackClick: () -> Unit
) {
    // All fades below follow this value: at 1 the large header is fully shown and the pinned title
    // hidden, and at 0 it is the reverse.
    val offset = toolbarState.toolbarState.progress
    val imagePaint = ImageLoader.loadImagePaint(model.bgImageUrl)
    val mainColors = SCThemeHolder.colors
    // The backdrop's own alpha (1 - offset) is multiplied by the layer alpha (offset). At offset
    // 0.5 the backdrop shows at 0.25, and at either end it is invisible.
    Image(
        painter = imagePaint,
        contentDescription = null,
        contentScale = ContentScale.FillWidth,
        alignment = Alignment.TopCenter,
        modifier = Modifier
            .parallax(0.5f)
            .fillMaxWidth()
            .height(290.dp)
            .background(mainColors.backgroundColors.main.copy(alpha = 1 - offset), RoundedCornerShape(bottomStart = 24.dp, bottomEnd = 24.dp))
            .graphicsLayer {
                this.alpha = offset
            }
    )
    // The column is 218dp wide, which leaves 194dp for text after the 24dp start padding. It uses
    // the same 0.5 parallax as the image so both move together.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .width(150.dp + 68.dp)
            .padding(start = 24.dp, top = 70.dp + 20.dp)
            .parallax(0.5f)
            .graphicsLayer {
                this.alpha = offset
            }
    ) {
        // Only one line is allowed and no overflow is set, so a long title is clipped rather than
        // ellipsized.
        Text(
            text = model.title,
            textAlign = TextAlign.Center,
            color = mainColors.textColors.primary,
            fontSize = 24.sp,
            fontWeight = FontWeight.W700,
            maxLines = 1
        )

        Text(
            text = model.content,
            color = mainColors.textColors.secondary,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
            fontSize = 12.sp,
            lineHeight = 16.8.sp,
            modifier = Modifier.padding(top = 4.dp)
        )
    }
    // The bar stays opaque white while offset is below 0.8, then fades as 1 - offset: at 0.9 it is
    // 0.1, and at 1 it is 0. coerceIn holds the result in 0 to 1 if progress leaves that range.
    val curAlpha = (if (offset < 0.8f) 1f else 1 - offset).coerceIn(0f, 1f)
    // The background is applied before statusBarsPadding, so the white also fills behind the
    // status bar. The 44dp height counts only the part below it.
    Box(
        modifier = Modifier
            .background(Color.White.copy(alpha = curAlpha))
            .statusBarsPadding()
            .fillMaxWidth()
            .height(44.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // pin() keeps this row fixed while the toolbar collapses, and its layer fades in as the
        // large header fades out.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .pin()
                .graphicsLayer {
                    this.alpha = 1 - offset
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This alpha stacks with the row's layer alpha, so the title shows at (1 - offset)
            // squared: at offset 0.5 that is 0.25.
            Text(
                text = model.title,
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                modifier = Modifier.alpha(1 - offset),
            )
        }
        // It is declared after the row, so it is drawn above the centred title at the bar's start.
        Image(
            painter = painterResource(id = R.drawable.icon_nav_back),
            contentDescription = null,
            colorFilter = ColorFilter.tint(mainColors.textColors.primary),
            modifier = Modifier
                .padding(start = 12.dp)
                .size(24.dp)
                .composed {
                    // The same source feeds both clickable and pressAlpha, so pressing the icon
                    // dims it. With indication off, this dimming is the only press feedback.
                    val interactionSource = remember { MutableInteractionSource() }
                    composed {
                        // This flag blocks onBackClick until the pending reset clears it.
                        var clicked by remember { mutableStateOf(false) }
                        val scope = rememberCoroutineScope()
                        // This holds the pending reset, so each new click can cancel it and
                        // restart the wait.
                        var job by remember { mutableStateOf<Job?>(null) }
                        clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = true
                        ) {
                            // Ignore repeated clicks until the throttle time has passed
                            if (!clicked) {
                                onBackClick()
                            }
                            // Every click, even an ignored one, restarts the 300ms timer. Taps at
                            // 0, 200 and 400ms call onBackClick only once, and the block lifts at
                            // 700ms.
                            clicked = true
                            job?.cancel()
                            job = scope.launch {
                                if (clicked) {
                                    delay(300L)
                                    clicked = false
                                }
                            }
                        }
                    }.alpha(interactionSource.pressAlpha())
                }
        )
    }
}
