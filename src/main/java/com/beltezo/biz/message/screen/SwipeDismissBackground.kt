/*
 * Draws the layer shown behind a message row while it is swiped: a rounded box with a delete icon
 * at its end edge. Nothing is drawn until a swipe direction exists. Below the dismiss threshold
 * the box is light grey and the icon is at 75% size. Once the target becomes dismissed, the colour
 * animates to transparent and the icon grows to full size.
 */
package com.beltezo.biz.message.screen

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * 滑动删除时的背景
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun RowScope.SwipeDismissBackground(dismissState: DismissState) {
    // dismissDirection is null when the row has not been dragged, so the background stays empty at
    // rest.
    if (dismissState.dismissDirection == null) return else {
        val direction = dismissState.targetValue
        // targetValue stays Default until the drag passes the threshold set in LazyItemContent,
        // which is half the width.
        val color by animateColorAsState(
            when (direction) {
                DismissValue.Default -> Color.LightGray
                else -> Color.Transparent
            }
        )
        val scale by animateFloatAsState(
            if (dismissState.targetValue == DismissValue.Default) 0.75f else 1f
        )

        Column(
            modifier = Modifier.padding(50.dp, 25.dp, 20.dp, 20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // CenterEnd puts the icon on the end side, which an end-to-start swipe uncovers.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color, RoundedCornerShape(8.dp))
                    .padding(horizontal = 20.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = "Localized description",
                    modifier = Modifier.scale(scale)
                )
            }
        }
    }
}
