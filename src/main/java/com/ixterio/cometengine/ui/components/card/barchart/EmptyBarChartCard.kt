/*
 * Draws a placeholder bar-chart card for when there is no data: three hard-coded sample rows,
 * heavily faded, with a centered text label drawn over them. EmptyBarChartCard stacks the rows in
 * a Column inside a Box and places the Text after the Column, so the label is drawn on top. Each
 * row comes from EmptyBarChartItemCard, which lays out a rank, a color swatch, skeleton blocks, a
 * percentage and a thin bar built by EmptyBarPercent. No state is kept.
 */
package com.ixterio.cometengine.ui.components.card.barchart

import android.content.res.Configuration
import androidx.compose.foundation.background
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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixterio.cometengine.ui.components.card.core.moneyText2
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme

import unnamed.AppWidgetDimens
import unnamed.CulEngineTheme
import unnamed.skeletonColor

@Composable
fun EmptyBarChartCard(
) {
    // Box draws later children over earlier ones, so the Text placed after the Column overlays the
    // sample rows, centered by contentAlignment.
    Box(
        contentAlignment = Alignment.Center,
    ) {
        Column {
            // The three sample fractions 0.63, 0.26 and 0.11 add up to 1.0, so the bars look like
            // shares of one whole.
            EmptyBarChartItemCard(
                "1",
                0.63f,
                "7,560.00",
                Color(0x4D4D4EAD)
            )
            EmptyBarChartItemCard(
                "2",
                0.26f,
                "3,120.00",
                Color(0x805F8EF4)
            )
            EmptyBarChartItemCard(
                "3",
                0.11f,
                "1,320.00",
                Color(0x80FF6D76)
            )
        }
        Text(
            text = "暂无数据",
            color = CulEngineTheme.colors.colorSlot19,
            fontSize = 14.sp
        )
    }
}

/**
 * Renders the card twice, once in the default mode and once with night mode, inside the preview
 * theme.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun EmptyBarChartCardPreview() {
    CulPreviewTheme {
        EmptyBarChartCard()
    }
}

@Composable
private fun EmptyBarChartItemCard(
    position: String,
    percent: Float,
    amount: String,
    color: Color
) {
    // The background comes before alpha in the modifier chain, so the row background stays opaque
    // and only the children are drawn at 20% opacity.
    Row(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
            .background(CulEngineTheme.colors.colorSlot16)
            .padding(end = 16.dp)
            .alpha(0.2f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.width(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Shows the rank string in a 24dp-wide centered slot, using the warm color at 30%
            // alpha.
            moneyText2(
                money = position,
                textColor = CulEngineTheme.colors.warmColors.copy(alpha = 0.3f),
                style = TextStyle(fontSize = 16.sp),
                maxLines = 1
            )
        }
        // Padding before size adds 8dp of space outside the swatch, and the inner padding(4.dp)
        // shrinks the painted area, so the colored square is outerPadding minus 8dp on each side.
        Spacer(
            modifier = Modifier
                .padding(end = 8.dp)
                .size(AppWidgetDimens.outerPadding)
                .padding(4.dp)
                .background(
                    color = color,
                    shape = RoundedCornerShape(10.dp)
                )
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
                // This is a gray skeleton block that stands in for a label.
                Spacer(
                    modifier = Modifier
                        .width(64.dp)
                        .height(16.dp)
                        .background(
                            color = skeletonColor.copy(alpha = 0.5f),
                            shape = RoundedCornerShape(4.dp)
                        )
                )
                // The weighted spacer takes all the leftover width, which pushes the percentage
                // group to the right edge.
                Spacer(modifier = Modifier.weight(1f))
                // This alpha stacks with the row's 0.2, so these children show at about 0.2 × 0.3
                // = 0.06 opacity.
                Row(
                    modifier = Modifier.alpha(0.3f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The fraction is scaled and truncated toward zero, so 0.63 gives 63 and the
                    // text "63%".
                    Text(
                        text = "${(percent * 100).toInt()}%",
                        fontSize = 12.sp,
                        color = CulEngineTheme.colors.colorSlot19,
                    )
                    // A 3dp dot with 4dp of space on each side separates the percentage from the
                    // skeleton block after it.
                    Spacer(
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .size(3.dp)
                            .background(
                                CulEngineTheme.colors.colorSlot14,
                                shape = CircleShape
                            )
                    )
                    Spacer(
                        modifier = Modifier
                            .height(15.dp)
                            .width(57.dp)
                            .background(
                                CulEngineTheme.colors.colorSlot17,
                                shape = RoundedCornerShape(4.dp)
                            )
                    )
                }
            }
            // The bar sits 5dp below the text row and spans the full width of the column.
            EmptyBarPercent(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp),
                percentColor = color,
                percent = percent
            )
        }
    }
}

@Composable
private fun EmptyBarPercent(
    modifier: Modifier = Modifier,
    percentColor: Color,
    percent: Float
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // This full-width 2dp track is drawn first, so the colored segment from the Row below lies
        // on top of it.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(CulEngineTheme.colors.colorSlot11, RoundedCornerShape(2.dp))
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The two weights split the row in proportion, so 0.63 gives 63 parts colored and 37
            // parts empty. Compose requires every weight to be greater than zero, so percent must
            // lie strictly between 0 and 1.
            Spacer(
                modifier = Modifier
                    .weight(percent * 100f)
                    .height(2.dp)
                    .background(percentColor, RoundedCornerShape(2.dp))
                    .alpha(0.3f)
            )
            Spacer(
                modifier = Modifier
                    .weight(100f - percent * 100)
            )
        }
    }
}
