/*
 * Renders a clickable cover-picture card. An outer box fixes the tile's proportions. An inner box
 * paints the themed background and a dashed outline, forwards taps to onClick, and holds a column
 * that stacks an icon over a caption. When cornerMark has text, a badge is layered over the
 * top-end corner of the outer box.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import com.pritaro.ui.controls.caption2
import com.ixterio.compose.components.Bubbles
import com.ixterio.compose.ext.noRippleClickable
import unnamed.ColorDarkenUtils
import unnamed.SCThemeHolder

// Custom cover picture tile: a tinted card with an upload icon and caption,
// and an optional corner badge.
@Composable
fun CustomCoverPictureItem(
    cornerMark: String,
    onClick: () -> Unit
) {
    // Padding comes before aspectRatio, so the 14dp top gap sits outside the sized area. Height
    // follows width: a 180dp-wide tile is 180 / 1.6363636 ≈ 110dp tall.
    Box(
        modifier = Modifier
            .padding(top = 14.dp)
            .fillMaxWidth()
            .aspectRatio(1.6363636f),
        contentAlignment = Alignment.Center
    ) {
        // Read during composition so the draw lambda below uses this captured theme color.
        val rectColor = SCThemeHolder.colors.card.stroke

        // The click modifier comes after the background and outline modifiers, so taps anywhere on
        // this inner card reach onClick. The badge is a sibling of this box, not a child.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    SCThemeHolder.colors.card.background,
                    RoundedCornerShape(5.dp)
                )
                .drawWithCache {
                    // Content is drawn first, so the dashed outline lands on top of the children.
                    // The 5dp corner radius matches the background shape, so the outline follows
                    // its edge. Dash and gap are 5 pixels each, not dp, so on denser screens they
                    // get smaller relative to the card.
                    onDrawWithContent {
                        drawContent()
                        drawRoundRect(
                            rectColor,
                            cornerRadius = CornerRadius(5.dp.toPx()),
                            style = Stroke(
                                width = 1.dp.toPx(),
                                pathEffect = PathEffect.dashPathEffect(floatArrayOf(5f, 5f))
                            )
                        )
                    }
                }
                .noRippleClickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            // Because the column fills the box, the box's center alignment has no effect.
            // Arrangement.Top keeps the icon and caption at the top, below the icon's 16dp
            // padding.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.cover_picture_add_custom),
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .size(20.dp),
                    contentDescription = "",
                    contentScale = ContentScale.Crop
                )

                caption2(
                    text = "上传图片",
                    modifier = Modifier.padding(top = 4.dp),
                    textStyle = TextStyle(
                        color = SCThemeHolder.colors.card.text
                    )
                )
            }
        }
        // An empty cornerMark shows no badge. The 0.4dp offset nudges the badge right and up. Its
        // 5dp top-end radius matches the card's corner.
        if (cornerMark.isNotEmpty()) {
            Bubbles(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 0.4.dp, y = (-0.4).dp),
                title = cornerMark,
                backgroundColors = ColorDarkenUtils.withDarkenBasedSurfaceList(
                    listOf(
                        Color(0xffff7b57),
                        Color(0xffff4c45)
                    )
                ),
                topStart = 0.dp,
                topEnd = 5.dp,
                bottomEnd = 5.dp,
                bottomStart = 0.dp
            )
        }
    }
}
