/*
 * Provides two row layouts for Compose screens, each with a preview. RowInfoItemContainer draws a
 * full-width, fixed-height row with a themed label at the start and the caller's content after it.
 * OverlayRow uses a custom MeasurePolicy. It measures every child with the parent's constraints
 * and sums their widths minus the overlaps. It then places the children left to right, each pulled
 * back by the offset and centered vertically on the tallest child.
 */
package com.ixterio.compose.components

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pritaro.ui.R
import com.pritaro.ui.controls.body
import com.pritaro.ui.providerSuiColorsForTheme
import com.pritaro.ui.suiTheme
import unnamed.SCThemeHolder
import kotlin.math.max

@Composable
fun RowInfoItemContainer(
    modifier: Modifier = Modifier,
    text: String,
    padding: PaddingValues = PaddingValues(horizontal = 16.dp),
    content: @Composable RowScope.() -> Unit
) {
    // Padding comes after the 56.dp height, so it narrows the area inside that fixed height
    // instead of adding to it. With a single content child, SpaceBetween pushes that child to the
    // end edge.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(padding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Only the color is set, so the other text attributes keep the style defaults. The label
        // color is read from SCThemeHolder on each recomposition.
        val textStyle = TextStyle(color = SCThemeHolder.getColors().textColors().label())
        // The 4.dp end padding keeps a gap between the label and the content when they come close.
        body(
            text = text,
            modifier = Modifier.padding(end = 4.dp),
            style = textStyle
        )
        content()
    }
}

@Composable
@Preview
fun RowInfoItemContainerTest() {
    suiTheme {
            RowInfoItemContainer(text = "Test") {
                body(text = "Custom Content", modifier = Modifier, style = TextStyle())
            }
    }
}

// Lays the children out in a row, each one overlapping the previous one by [offset],
// vertically centered within the tallest child.
@Composable
fun OverlayRow(
    modifier: Modifier = Modifier,
    offset: Dp,
    content: @Composable () -> Unit
) {
    // Keyed on offset, so the policy object is rebuilt only when the overlap changes.
    val measurePolicy = remember(offset) {
            object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // Each child gets the parent's full constraints rather than the width left over,
                // so children are not shrunk to fit the row.
                val placeables = measurables.map { it.measure(constraints) }
                var finalWidth: Int = 0
                var maxChildHeight: Int = 0
                placeables.forEach {
                    finalWidth += it.width
                    maxChildHeight = max(it.height, maxChildHeight)
                }
                // At density 1, the preview's four 64px children sum to 256, and three overlaps of
                // 16 bring the width to 208.
                return layout(
                    width = finalWidth - (placeables.size - 1) * offset.toPx().toInt(),
                    height = maxChildHeight
                ) {
                    // lastOffsetX holds the right edge of the previous child, and each later child
                    // starts offset pixels before that edge. In the preview this gives x = 0, 48,
                    // 96 and 144, and the last child ends at 208, which matches the reported
                    // width.
                    var lastOffsetX = 0
                    placeables.forEachIndexed { index, item ->
                        val yOffset = (maxChildHeight - item.height) / 2
                        if (index == 0) {
                            item.place(0, yOffset)
                        } else {
                            lastOffsetX -= offset.toPx().toInt()
                            item.place(lastOffsetX, yOffset)
                        }
                        lastOffsetX += item.width
                    }
                }
            }
        }
    }
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}

@Composable
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
fun OverlayRowTest() {
    // clip comes before background, so the red fill is circular, and the 8.dp padding shrinks the
    // icon inside the 64.dp circle.
    @Composable
    fun ItemImageText(@DrawableRes iconId: Int) {
        androidx.compose.material.Icon(
            modifier = Modifier
                .clip(CircleShape)
                .background(Color.Red)
                .size(64.dp)
                .padding(8.dp),
            painter = painterResource(iconId),
            contentDescription = null,
        )
    }
    val rowContent: @Composable () -> Unit = {
        ItemImageText(R.drawable.sc_ic_info_square)
        ItemImageText(R.drawable.sc_ic_progress_download_success)
        ItemImageText(R.drawable.sc_ic_speed)
        ItemImageText(R.drawable.sc_ic_empty)
    }
    // The two Preview annotations render this in both light and night modes.
    providerSuiColorsForTheme {
        OverlayRow(modifier = Modifier, offset = 16.dp, content = rowContent)
    }
}
