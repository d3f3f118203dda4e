/*
 * Draws a list of comparison rows, each with an icon, a title, two thin horizontal bars and a
 * legend for two indicators. ContrastBarChartCard reads labels, colour pairs and fractions from
 * each holder and passes them to ContrastBarChartItemCard. That card lays out the row and hands
 * the two fractions to ContrastBarChart, which stacks two LinearBar rows beside a short vertical
 * marker. While folded the list shows only its first four holders, and a toggle below flips a
 * saved fold flag. Clicks on each row are throttled, so a second tap within 300ms does nothing.
 */
package com.ixterio.cometengine.ui.components.card.contrastbarchart

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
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
import kotlinx.coroutines.delay
import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors
import unnamed.ImageLoader4
import unnamed.ThemeColors2
import unnamed.supportHiddenLabel


/**
 * 对比柱状图
 */
@Composable
internal fun ContrastBarChart(
    modifier: Modifier = Modifier,
    color: Color = ThemeColors2.colorSlot34,
    topBarBarColor: Color,
    topBarBarPercent: Float,
    bottomBarColor: Color,
    bottomBarPercent: Float,
    barAlpha: Float = 1f
) {
    // The caller's modifier is chained after the fixed 15dp height and full width, so it can add
    // to or override those defaults.
    Row(
        modifier = Modifier
            .height(15.dp)
            .fillMaxWidth()
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // A 2dp vertical marker in the given colour runs the full 15dp height, to the left of both
        // bars.
        Spacer(
            modifier = Modifier
                .fillMaxHeight()
                .width(2.dp)
                .background(color = color, shape = RoundedCornerShape(1.dp))
        )

        // The Column takes the width left after the marker, and the two 3dp bars plus the 3dp gap
        // (9dp) sit centred within the 15dp height.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The top bar uses the first indicator's colour and fraction; barAlpha fades both bars
            // alike.
            LinearBar(
                modifier = Modifier.alpha(barAlpha),
                color = topBarBarColor,
                percent = topBarBarPercent
            )
            Spacer(modifier = Modifier.height(3.dp))
            LinearBar(
                modifier = Modifier.alpha(barAlpha),
                color = bottomBarColor,
                percent = bottomBarPercent
            )
        }

    }

}

/**
 * 对比卡片
 */
@Composable
fun ContrastBarChartCard(
    valueHolderList: List<ContrastBarChartValueHolder>,
    enableClick: Boolean = true,
    needShowFoldCard: Boolean = true,
    onItemClick: ((ContrastBarChartValueHolder) -> Unit)? = null
) {
    // The children are the visible item rows followed by an optional fold toggle.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The fold state survives recomposition and configuration changes; it starts folded.
        var isFold by rememberSaveable {
            mutableStateOf(true)
        }
        // While folded only indices 0 to 3 are drawn; when unfolded every holder is drawn in list
        // order.
        valueHolderList.forEachIndexed { index, holder ->
            if (!isFold || index < 4) {
                // getColors returns a pair: the item card uses first for the bar and second for
                // the matching legend dot.
                ContrastBarChartItemCard(
                    iconUrl = holder.iconUrl,
                    title = holder.titleLabel.supportHiddenLabel(),
                    indicatorLabel1 = holder.indicatorLabel1.supportHiddenLabel(),
                    indicatorValue1 = holder.indicatorValueLabel1.supportHiddenLabel(),
                    indicatorLabel2 = holder.indicatorLabel2.supportHiddenLabel(),
                    indicatorValue2 = holder.indicatorValueLabel2.supportHiddenLabel(),
                    indicator1Color = holder.getColors(ContrastBarChartValueHolder.IndicatorType.TYPE_INDICATOR_1),
                    topBarPercent = holder.getIndicatorFraction(ContrastBarChartValueHolder.IndicatorType.TYPE_INDICATOR_1),
                    indicator2Color = holder.getColors(ContrastBarChartValueHolder.IndicatorType.TYPE_INDICATOR_2),
                    bottomBarPercent = holder.getIndicatorFraction(ContrastBarChartValueHolder.IndicatorType.TYPE_INDICATOR_2),
                    enableClick = enableClick,
                    onItemClick = {
                        onItemClick?.invoke(holder)
                    })
            }
        }

        // The toggle appears only when there are more than four holders. With needShowFoldCard
        // false nothing else changes isFold, so the list stays cut at four items.
        if (valueHolderList.size > 4 && needShowFoldCard) {
            // Tapping the toggle inverts isFold, which recomposes the forEachIndexed loop above
            // with the new cut-off.
            FoldExpandListCard(isFold) {
                isFold = !isFold
            }
        }
    }
}

/**
 * 条目卡片
 */
@Composable
private fun ContrastBarChartItemCard(
    iconUrl: Any?,
    title: String,
    indicatorLabel1: String,
    indicatorValue1: String,
    indicatorLabel2: String,
    indicatorValue2: String,
    indicator1Color: Pair<Color, Color>,
    topBarPercent: Float,
    indicator2Color: Pair<Color, Color>,
    bottomBarPercent: Float,
    enableClick: Boolean = true,
    onItemClick: (() -> Unit)? = null
) {
    // The row has a fixed 75dp height and takes the full width; the click handling below is
    // attached to this same modifier.
    val onClickModifier = Modifier
        .height(75.dp)
        .fillMaxWidth()
        .composed {
            // The ripple and the interaction source are created once per element inside composed,
            // so every row gets its own pair.
            val indication = ripple(color = Color.Unspecified)
            val interactionSource = remember { MutableInteractionSource() }
            // 节流点击：点击后 300ms 内不可再次点击
            composed {
                // The clicked flag is remembered per row, so throttling one row does not block the
                // others.
                var clicked by remember { mutableStateOf(false) }
                // Keyed on clicked, the effect restarts whenever the flag changes. When it becomes
                // true it waits 300ms and then sets it back to false; the reset relaunches the
                // effect, which then does nothing.
                LaunchedEffect(clicked) {
                    if (clicked) {
                        delay(300L)
                        clicked = !clicked
                    }
                }
                // enabled is false while clicked is true, so taps during the 300ms window are not
                // delivered. enableClick false disables the row entirely.
                clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    enabled = enableClick && !clicked
                ) {
                    // The flag is set before the callback runs, which disables the row at the next
                    // recomposition even if the callback is slow.
                    clicked = true
                    onItemClick?.invoke()
                }
            }
        }
    val colors = CulEngineThemeColors.colors

    // Background and padding come after the click modifier, so the ripple covers the whole 75dp
    // row, padding included.
    Row(
        modifier = onClickModifier
            .background(color = colors.colorSlot16)
            .padding(start = 12.dp, end = 16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The image loader shows the round-corner placeholder in place of the icon until it loads;
        // shadow with zero elevation and clip=true only clips the image to 10dp corners.
        Image(
            painter = ImageLoader4.loadImagePaint(
                iconUrl,
                placeholderRes = R.drawable.icon_placeholder_round_corner
            ),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 12.dp, end = AppWidgetDimens.tinySpacing)
                .size(AppWidgetDimens.outerPadding)
                .shadow(0.dp, shape = RoundedCornerShape(10.dp), clip = true),
            contentScale = ContentScale.Crop
        )

        // The Column fills the rest of the row to the right of the icon and starts 15dp below the
        // top, level with the title.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title stays on one line and is cut with an ellipsis when it is too long.
            Text(
                text = title, color = colors.warmColors, fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1
            )

            // Default colour and barAlpha are used here; only the bar colours (first of each pair)
            // and the fractions come from the holder.
            ContrastBarChart(
                topBarBarColor = indicator1Color.first,
                topBarBarPercent = topBarPercent,
                bottomBarColor = indicator2Color.first,
                bottomBarPercent = bottomBarPercent
            )

            Spacer(modifier = Modifier.height(3.dp))

            // A 14dp row with bottom alignment keeps the labels and values on a common bottom
            // line, while the dots are centred on their own.
            Row(
                modifier = Modifier
                    .height(14.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                // The 4dp dot uses the second colour of the first indicator's pair, tying the
                // legend to the top bar.
                Spacer(
                    modifier = Modifier
                        .size(4.dp)
                        .background(
                            color = indicator1Color.second, shape = RoundedCornerShape(6.dp)
                        )
                        .align(Alignment.CenterVertically)
                )
                Text(
                    text = indicatorLabel1,
                    modifier = Modifier.padding(start = 4.dp, end = 3.dp),
                    color = colors.colorSlot19,
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )

                // The value text is passed with ignoreHiddenMoney = false, the same for both
                // indicators.
                moneyText2(indicatorValue1, colors.colorSlot19, style = TextStyle(fontSize = 11.sp), ignoreHiddenMoney = false)

                // A 12dp gap separates the first indicator's legend from the second's.
                Spacer(modifier = Modifier.width(12.dp))

                Spacer(
                    modifier = Modifier
                        .size(4.dp)
                        .background(
                            color = indicator2Color.second, shape = RoundedCornerShape(6.dp)
                        )
                        .align(Alignment.CenterVertically)
                )
                Text(
                    text = indicatorLabel2,
                    modifier = Modifier.padding(start = 4.dp, end = 3.dp),
                    color = colors.colorSlot19,
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )

                moneyText2(indicatorValue2, colors.colorSlot19, style = TextStyle(fontSize = 11.sp), ignoreHiddenMoney = false)

            }

        }
    }
}

/**
 * 线性柱状图
 */
@Composable
private fun LinearBar(
    modifier: Modifier = Modifier,
    color: Color,
    percent: Float,
) {
    // The caller's modifier, such as the alpha from ContrastBarChart, is applied after full width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
    ) {
        // Example: percent 0.35 gives weight 35 and a remainder of 65, so the filled bar takes 35%
        // of the width. Percent 0.004 is raised to 0.01, giving weight 1 and a remainder of 99.
        if (percent > 0) {
            //设定0.01的最小值
            val weightPercent = percent.coerceAtLeast(0.01f)
            //小于1是一个比例值，转换为比重
            val weight = weightPercent * 100
            //有效值居左
            Spacer(
                modifier = Modifier
                    .weight(weight)
                    .height(3.dp)
                    .background(
                        brush = Brush.linearGradient(
                            listOf(
                                color.copy(alpha = 0.8f),
                                color
                            )
                        ),
                        shape = RoundedCornerShape(0.dp, 3.dp, 3.dp, 0.dp)
                    )
            )
            //剩余部分
            if(percent < 1){
                // The remainder is only added below 1, since at 1 or more 100 - weight would be
                // zero or negative, which a weight does not accept.
                Spacer(
                    modifier = Modifier
                        .weight(100 - weight)
                )
            }
        } else {
            // Zero, a negative value or NaN lands here: the bar then spans the whole row in the
            // plain colour, with no gradient.
            Spacer(
                modifier = Modifier
                    .height(3.dp)
                    .weight(1f)
                    .background(
                        color = color,
                        shape = RoundedCornerShape(0.dp, 3.dp, 3.dp, 0.dp)
                    )
            )
        }
    }
}
