/*
 * Draws a notice's icon as a 24 dp circle, loaded from the icon URL the notice state currently
 * holds and cropped to fill the circle. The title serves as its accessibility description.
 */
package com.ixterio.cometengine.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.ixterio.cometengine.model.BarItemNotice
import com.ixterio.cometengine.util.ImageBindLoader

@Composable
fun AnimatedVisibilityScope.NoticeIcon(title: String, itemNotice: State<BarItemNotice>) {
    // Reading itemNotice.value during composition ties this image to the State, so a new notice
    // recomposes it with the new URL.
    Image(
        painter = ImageBindLoader.loadImagePaint(itemNotice.value.getItemIconUrl()),
        contentDescription = title,
        modifier = Modifier
            .size(24.dp)
            .clip(CircleShape),
        contentScale = ContentScale.Crop,
    )
}
