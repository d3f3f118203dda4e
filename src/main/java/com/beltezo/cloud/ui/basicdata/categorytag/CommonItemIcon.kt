/*
 * Shows a category-tag item's icon, loaded by Coil from item.icon's URL. A placeholder appears
 * until the image arrives. The function is an extension on AnimatedVisibilityScope, so it can only
 * be called from inside animated-visibility content.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Scale
import com.beltezo.cloud.R

@Composable
fun AnimatedVisibilityScope.CommonItemIcon(item: CategoryTagItem) {
    // Placeholder images use the context from LocalContext, and the request is rebuilt on every
    // recomposition.
    val request = ImageRequest.Builder(LocalContext.current)
        .data(data = item.icon?.url)
        .placeholder(R.drawable.cover_picture_pager_place_holder)
        .scale(Scale.FILL)
        .build()
    // Padding comes before size, so the footprint is 40 by 32dp (32 plus 8 end padding). The clip
    // applies to the 32dp image with 12dp corners.
    AsyncImage(
        model = request,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .padding(end = 8.dp)
            .size(32.dp)
            .clip(RoundedCornerShape(12.dp))
    )
}
