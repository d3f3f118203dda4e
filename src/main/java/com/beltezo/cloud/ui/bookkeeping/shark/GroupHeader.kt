/*
 * Draws a grid cell header that shows the name GroupNameHelper returns for a group id, as caption
 * text in the theme's primary text color.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.caption1
import unnamed.GroupNameHelper
import unnamed.SCThemeHolder

@Composable
fun LazyGridItemScope.GroupHeader(groupId: String) {
    // Fills the cell's width and leaves 12dp of space above the caption text.
    val modifier = Modifier
        .fillMaxWidth()
        .padding(top = 12.dp)
    Column(modifier) {
        caption1(
            text = GroupNameHelper.getGroupName(groupId),
            style = TextStyle(
                color = SCThemeHolder.colors.text.primary,
            )
        )
    }
}
