package com.beltezo.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.ext.throttleClick
import unnamed.AppTheme
import unnamed.SettingBookHookUpdateItem

@Composable
fun SettingBookHookUpdateRow(
    items: List<SettingBookHookUpdateItem>,
    itemOnClick: (SettingBookHookUpdateItem) -> Unit
) {
    val color = AppTheme.colors.background.secondary
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(color),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Each item gets its own interaction source, remembered by its position in the loop.
        items.forEach { item ->
            val interactionSource = remember { MutableInteractionSource() }
            // weight(1f) splits the row width equally among the items. An empty list leaves only
            // the background.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .throttleClick(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { itemOnClick(item) }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    // alpha(0.99f) forces the icon into its own offscreen layer, so the SrcIn
                    // gradient blends only with the icon's pixels and not with the row background
                    // behind it.
                    Image(
                        painter = painterResource(id = item.icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .alpha(0.99f)
                            // Tints the icon with the item's vertical gradient
                            .drawWithCache {
                                onDrawWithContent {
                                    drawContent()
                                    // SrcIn keeps the gradient only where the icon has already
                                    // drawn opaque pixels, so drawContent must run first.
                                    // iconColor needs at least two colors for the gradient.
                                    drawRect(
                                        brush = Brush.verticalGradient(colors = item.iconColor),
                                        blendMode = BlendMode.SrcIn
                                    )
                                }
                            },
                    )

                    // The fixed 21.dp height and single unwrapped line keep every cell the same
                    // height. Long titles end in an ellipsis.
                    Text(
                        modifier = Modifier.height(21.dp),
                        text = item.title,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = TextStyle(
                            color = AppTheme.colors.text.primary,
                            fontSize = 15.sp
                        )
                    )
                }
            }

        }

    }
}
