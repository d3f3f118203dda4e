/*
 * Renders one row of a lazy grid of time cells, taking up to four entries from the list starting
 * at index i times four. Each entry becomes an equal-width rounded box whose background and text
 * color depend on its selected flag. Slots past the list end get weighted spacers, and fixed gaps
 * separate the slots. Tapping a cell reports the month flag and that entry's year to the caller.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.ext.noRippleClickable
import unnamed.ColorDarkenUtils
import unnamed.ColorTheme
import unnamed.SCThemeHolder
import unnamed.TimeSelectItem as SelectData

/**
 * Example: with i = 2 and a ten-item list, slots 8 and 9 show cells while slots 10 and 11 become
 * spacers.
 */
@Composable
fun LazyItemScope.TimeContentCardItem(
    i: Int,
    timeSelectList: List<SelectData>,
    onTimeSelected: (Boolean, Long) -> Unit,
    currentSelectMonth: Boolean
) {
    // Each row shows four cells of the list
    val startIndex = i * 4
    Row(
        modifier = Modifier
            .padding(horizontal = 15.5.dp)
            .padding(top = 12.dp)
            .height(48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        for (j in 0 until 4) {
            val index = startIndex + j
            if (index < timeSelectList.size) {
                val item = timeSelectList[index]
                // Both branches produce a Brush, so the unselected color is wrapped as a gradient
                // with the same color at both stops to fit background(brush).
                val brush = if (item.isSelected) {
                    SCThemeHolder.getColors().button().primary().normalBrush()
                } else {
                    val colorResId = ColorTheme.colorSlot34
                    val color = ColorDarkenUtils.withDarkenBasedSurface(colorResId)
                    Brush.horizontalGradient(listOf(color, color))
                }
                // weight(1f) here comes from the Row scope, so the four slots split whatever width
                // is left after the fixed gaps.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(4.dp))
                        .background(brush)
                        .noRippleClickable(enabled = true, enabledThrottle = true) {
                            // Only the year is passed back, so the caller tells cells apart by
                            // year rather than by index or text.
                            onTimeSelected(currentSelectMonth, item.year)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = item.text,
                        color = if (item.isSelected) Color.White else SCThemeHolder.getColors()
                            .textColors().primary,
                        fontSize = 14.sp
                    )
                }
            } else {
                // Empty cell keeps the remaining cells aligned
                Spacer(modifier = Modifier.weight(1f))
            }

            // Gaps go only between slots, three for four slots, so the row has no trailing gap.
            if (j < 3) {
                Spacer(Modifier.width(16.dp))
            }
        }
    }
}
