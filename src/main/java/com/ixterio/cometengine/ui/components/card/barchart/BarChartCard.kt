/*
 * Renders a ranked list of bar-chart rows with Jetpack Compose. BarChartCard walks the holder list
 * in order and gives each row a gradient picked by index. It also keeps a saveable fold flag that
 * limits the list to five rows until FoldExpandListCard toggles it. BarChartItem lays out one row:
 * a rank number, a rounded icon, a title with optional percent text and an amount, and beneath
 * them a BarPercent strip. BarPercent overlays a gradient bar on a full-width track, and the bar's
 * width comes from Row weights. Taps on each row are throttled by a per-row flag that clears
 * itself after a short delay.
 */
package com.ixterio.cometengine.ui.components.card.barchart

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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.R
import com.ixterio.cometengine.ui.components.card.FoldExpandListCard
import com.ixterio.cometengine.ui.components.card.core.moneyText2
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.util.ImageBindLoader
import kotlinx.coroutines.delay
import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors
import unnamed.gradientPairs
import unnamed.supportHiddenLabel

/**
 * While isFold is true, only indices 0 to 4 are composed. The toggle appears only when there are
 * more than five items and needShowFoldCard is true, so a long list shown with needShowFoldCard
 * false stays cut at five rows.
 */
@Composable
fun BarChartCard(
    valueHolderList: List<BarChartValueHolder>,
    enableClick: Boolean = true,
    needShowFoldCard: Boolean = true,
    onItemClick: ((BarChartValueHolder) -> Unit)? = null,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // rememberSaveable keeps the fold state across configuration changes, and the list starts
        // folded.
        var isFold by rememberSaveable { mutableStateOf(true) }
        valueHolderList.indices.forEach {
            // While folded, only the first five items are shown
            if (!isFold || it < 5) {
                // Gradients cycle by index: if gradientPairs held four entries, item 5 would reuse
                // entry 1, because 5 % 4 = 1.
                BarChartItem(
                    valueHolderList[it],
                    percentColor = gradientPairs[it % gradientPairs.size],
                    enableClick = enableClick,
                    onItemClick = onItemClick,
                )
            }

        }

        // The fold card is offered only past five items, which matches the cut-off used in the
        // loop above.
        if (valueHolderList.size > 5) {
            if (needShowFoldCard) {
                FoldExpandListCard(isFold) {
                    isFold = !isFold
                }
            }

        }
    }
}


/**
 * A tap passes this same holder back through onItemClick. The row reacts to taps only when
 * enableClick is true.
 */
@Composable
fun BarChartItem(
    holder: BarChartValueHolder,
    percentColor: List<Color>,
    enableClick: Boolean = true,
    onItemClick: ((BarChartValueHolder) -> Unit)? = null
) {
    val colors = CulEngineThemeColors.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(AppWidgetDimens.rowHeightSmall)
            .composed {
                // composed gives each row its own remembered interaction source and its own
                // throttle flag, instead of sharing them across rows.
                val indication = ripple(color = Color.Unspecified)
                val interactionSource = remember { MutableInteractionSource() }
                // clicked turns the clickable off as soon as a tap lands, and the effect below
                // turns it back on.
                var clicked by remember { mutableStateOf(false) }
                // Re-enable the click after the throttle time has passed
                LaunchedEffect(key1 = clicked) {
                    // The effect is keyed on clicked, so it restarts on every change. After 300 ms
                    // it sets clicked back to false, which relaunches the effect with clicked
                    // false, and that run does nothing.
                    if (clicked) {
                        delay(300)
                        clicked = !clicked
                    }
                }
                // Because enabled is false while clicked is true, a second tap within 300 ms is
                // ignored. clicked is set before the callback runs.
                this.clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    enabled = enableClick && !clicked,
                    onClick = {
                        clicked = true
                        onItemClick?.invoke(holder)
                    }
                )
            }
            .background(colors.colorSlot16)
            .padding(start = 0.dp, end = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // An identity check against the EMPTY sentinel leaves the rank blank for that holder
        // instead of showing its id.
        val id = if (holder === BarChartValueHolder.EMPTY) "" else "${holder.id}"
        Box(
            modifier = Modifier.width(24.dp),
            contentAlignment = Alignment.Center
        ) {
            // The font shrinks as the id gains digits so it fits the fixed 24 dp box: 7 gets 16sp,
            // 150 gets 14sp and 1200 gets 10sp. autoScaleSize is also passed to moneyText2.
            val textSize = if (holder.id > 999) {
                10.sp
            } else if (holder.id > 99) {
                14.sp
            } else {
                16.sp
            }

            // The rank is passed with ignoreHiddenMoney true, while the amount further down passes
            // false.
            moneyText2(
                money = id,
                textColor = colors.colorSlot19,
                style = TextStyle(
                    fontSize = textSize
                ),
                autoScaleSize = true,
                ignoreHiddenMoney = true
            )
        }

        // The painter comes from holder.iconUrl, with the round-corner placeholder drawable given
        // as the fallback.
        Image(
            painter = ImageBindLoader.loadImagePaint(
                holder.iconUrl,
                R.drawable.icon_placeholder_round_corner
            ),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = AppWidgetDimens.tinySpacing, bottom = 0.dp)
                .size(AppWidgetDimens.outerPadding)
                .shadow(
                    elevation = 0.dp,
                    shape = RoundedCornerShape(10.dp),
                    clip = true
                ),
            contentScale = ContentScale.Crop
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title takes the remaining width through weight(1f) and is cut to one line
                // with an ellipsis, so the percent text and amount keep their space.
                Text(
                    text = holder.titleLabel.supportHiddenLabel(),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 4.dp),
                    fontSize = 14.sp,
                    color = colors.warmColors,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // EMPTY rows show only the title and the bar. The percent text, separator dot and
                // amount are left out.
                if (holder !== BarChartValueHolder.EMPTY) {
                    val percentText = holder.percentText
                    // The percent text and the dot after it appear only when percentText is
                    // neither null nor empty.
                    if (!percentText.isNullOrEmpty()) {
                        Text(
                            text = percentText,
                            fontSize = 12.sp,
                            color = colors.colorSlot19
                        )
                        Spacer(
                            Modifier
                                .padding(horizontal = 4.dp)
                                .size(3.dp)
                                .background(colors.colorSlot14, shape = CircleShape)
                        )
                    }

                    moneyText2(
                        money = holder.amountLabel.supportHiddenLabel(),
                        textColor = colors.warmColors,
                        style = TextStyle(
                            fontSize = 16.sp
                        ),
                        ignoreHiddenMoney = false
                    )
                }

            }
            // indicatorPercent is converted to a Float and read as a fraction, where 1 fills the
            // bar; see BarPercent.
            BarPercent(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                percentColor = percentColor,
                percent = holder.indicatorPercent.toFloat()
            )
        }

    }
}



@Composable
fun BarPercent(
    modifier: Modifier = Modifier,
    percentColor: List<Color>,
    percent: Float
) {
    val colors = CulEngineThemeColors.colors
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The track is always drawn at full width. Box stacks its children, so the gradient bar is
        // drawn over this track.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp)
                .background(
                    color = colors.colorSlot11,
                    shape = RoundedCornerShape(3.dp)
                )
        )

        // A zero or negative percent draws only the track. Compose rejects weights that are not
        // above zero, so the weighted bar is built only in this branch.
        if (percent > 0) {
            // coerceAtLeast gives tiny fractions a visible minimum: 0.004 becomes 0.01, which is a
            // weight of 1 against 99.
            val actualPercent = percent.coerceAtLeast(0.01f)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The weights split the row: percent 0.3 gives the bar 30 and the filler 70, so
                // the bar spans 30% of the width.
                Spacer(
                    modifier = Modifier
                        .weight(actualPercent * 100)
                        .height(3.dp)
                        .background(
                            brush = Brush.linearGradient(percentColor),
                            shape = RoundedCornerShape(3.dp)
                        )
                )
                // At 1 or above, the filler is skipped because its weight would be zero or
                // negative. The bar then fills the whole row.
                if (percent < 1f) {
                    Spacer(
                        modifier = Modifier.weight(100 - actualPercent * 100)
                    )
                }
            }
        }
    }
}
