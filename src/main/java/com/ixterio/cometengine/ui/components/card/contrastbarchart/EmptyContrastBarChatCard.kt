/*
 * Draws a placeholder version of the contrast bar chart card: three stacked rows of faint rounded
 * blocks, with a centered no-data label on top. EmptyContrastBarChatCard fixes each row's icon
 * color and bar values and hands them to EmptyItemCard. EmptyItemCard builds the row from an icon
 * square, a title block, a ContrastBarChart and a two-entry legend. Every block is a Spacer whose
 * background is drawn at low alpha, and the rows take no real data.
 */
package com.ixterio.cometengine.ui.components.card.contrastbarchart

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme

import unnamed.CulEngineThemeColors
import unnamed.ThemeColors2

// Faded skeleton of the contrast bar chart card, shown while there is no data
@Composable
internal fun EmptyContrastBarChatCard() {
    // Center alignment places the label over the middle of the stacked rows, not above or below
    // them.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The three calls differ only in the icon color and the two percent values (0.65 with
            // 1, 0.36 with 0.7, 0.56 with 0.5), so the skeleton rows do not look identical.
            EmptyItemCard(
                ThemeColors2.colorSlot26,
                ThemeColors2.colorSlot25,
                0.65f,
                ThemeColors2.colorSlot26,
                1f
            )
            EmptyItemCard(
                ThemeColors2.colorSlot29,
                ThemeColors2.colorSlot25,
                0.36f,
                ThemeColors2.colorSlot26,
                0.7f
            )
            EmptyItemCard(
                Color(0xFFFF6D76),
                ThemeColors2.colorSlot25,
                0.56f,
                ThemeColors2.colorSlot26,
                0.5f
            )
        }
        // As the last child of the Box this Text is drawn over the rows, and it is the only
        // element here drawn without a reduced alpha.
        Text(
            text = "暂无数据",
            color = ThemeColors2.colorSlot21,
            fontSize = 14.sp
        )
    }
}


/**
 * Builds one fixed-height skeleton row. The color argument tints only the leading square, and the
 * bar arguments go straight to ContrastBarChart. The legend dots use colorSlot25 and colorSlot26
 * directly rather than the passed bar colors.
 */
@Composable
private fun EmptyItemCard(
    color: Color,
    topBarBarColor: Color,
    topBarBarPercent: Float,
    bottomBarColor: Color,
    bottomBarPercent: Float
) {
    // With top padding but no bottom padding, the fillMaxSize column below gets 75 - 16 = 59dp of
    // height and whatever width is left after the side paddings and the square.
    Row(
        modifier = Modifier
            .height(75.dp)
            .fillMaxWidth()
            .background(CulEngineThemeColors.colors.cardBackground)
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Alpha comes before background in the chain, so the rounded fill is drawn at 10% opacity
        // rather than at full strength.
        Spacer(
            modifier = Modifier
                .size(24.dp)
                .alpha(0.1f)
                .background(color, RoundedCornerShape(10.dp)),
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Stands in for a title line as an 88 by 16dp block.
            Spacer(
                modifier = Modifier
                    .width(88.dp)
                    .height(height = 16.dp)
                    .alpha(0.1f)
                    .background(ThemeColors2.colorSlot17, RoundedCornerShape(4.dp)),
            )

            Spacer(modifier = Modifier.height(3.dp))

            // barAlpha of 0.08 keeps the chart as faint as the surrounding placeholder blocks.
            ContrastBarChart(
                color = Color(0xFFFBFBFB),
                topBarBarColor = topBarBarColor,
                topBarBarPercent = topBarBarPercent,
                bottomBarColor = bottomBarColor,
                bottomBarPercent = bottomBarPercent,
                barAlpha = 0.08f
            )

            Spacer(modifier = Modifier.height(3.dp))

            // The 14dp height with vertical centering lines up the 4dp dots with the 12dp label
            // blocks. An 11dp spacer separates the two dot-and-label pairs.
            Row(
                modifier = Modifier.height(14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(
                    modifier = Modifier
                        .size(4.dp)
                        .alpha(0.08f)
                        .background(
                            ThemeColors2.colorSlot25,
                            RoundedCornerShape(6.dp)
                        ),
                )

                // Padding comes before the size, so this takes 49dp of width. Alpha and background
                // apply only to the inner 45 by 12dp, leaving a clear 4dp gap after the dot.
                Spacer(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .height(12.dp)
                        .width(45.dp)
                        .alpha(0.05f)
                        .background(ThemeColors2.colorSlot17, RoundedCornerShape(4.dp)),
                )

                Spacer(modifier = Modifier.width(11.dp))

                Spacer(
                    modifier = Modifier
                        .size(4.dp)
                        .alpha(0.08f)
                        .background(
                            ThemeColors2.colorSlot26,
                            RoundedCornerShape(6.dp)
                        ),
                )

                Spacer(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .height(12.dp)
                        .width(45.dp)
                        .alpha(0.05f)
                        .background(ThemeColors2.colorSlot17, RoundedCornerShape(4.dp)),
                )
            }
        }
    }
}


/**
 * The two annotations render the card once in the default mode and once with night mode on.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun EmptyContrastBarChatCardPreview() {
    CulPreviewTheme {
        EmptyContrastBarChatCard()
    }
}
