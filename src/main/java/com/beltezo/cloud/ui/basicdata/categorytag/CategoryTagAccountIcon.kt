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

/**
 * Draws the account's image as a small rounded icon.
 */
@Suppress("LocalVariableName")
internal class CategoryTagAccountIcon(
    private val `$item`: CategoryTagItem.AccountItem
) {
    // Account icon shown inside the AnimatedVisibility block
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The image may be null, so the request data may be null; the placeholder shows while
        // loading.
        val request = ImageRequest.Builder(LocalContext.current)
            .data(`$item`.icon?.url)
            .placeholder(R.drawable.cover_picture_pager_place_holder)
            .scale(Scale.FILL)
            .build()
        // Padding comes before size, so the slot is 40dp wide (8dp gap plus 32dp icon) by 32dp
        // tall. The clip then rounds the 32dp icon itself, and Crop fills it without stretching. A
        // null description keeps it out of accessibility readouts.
        AsyncImage(
            model = request,
            contentDescription = null,
            modifier = Modifier
                .padding(end = 8.dp)
                .size(32.dp)
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop
        )
    }
}
