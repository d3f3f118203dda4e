/*
 * Shows a list of info cards, each a stretched background image with three single-line texts on
 * top. ComboInfoItemContent turns each ComboItemData into one ComboInfoItemCard inside a
 * height-limited LazyColumn.
 */
package com.beltezo.cloud.compose.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.cloud.R
import com.ixterio.compose.util.ImageLoader

import unnamed.ColorTheme
import unnamed.ComboItemData

@Composable
fun ComboInfoItemCard(
    modifier: Modifier = Modifier,
    title: String,
    desc: String,
    extra: String
) {
    // The card has a fixed height of 99dp. Box draws its children in order, so the image declared
    // first ends up behind the text column.
    Box(modifier = modifier
        .fillMaxWidth()
        .height(99.dp), contentAlignment = Alignment.TopStart) {
        val painter = ImageLoader.loadImagePaint(R.drawable.bg_permission_coupon)
        // The null contentDescription marks the background as decorative, so accessibility
        // services skip it. FillBounds stretches the image to fill the whole card.
        Image(
            painter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // The 28dp start padding keeps the text away from the card's left edge.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 28.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each text is capped at 287dp wide and one line. Long strings are cut off with an
            // ellipsis instead of wrapping past the card's fixed 99dp height.
            Text(text = title,
                Modifier
                    .width(287.dp)
                    .padding(top = 18.dp), color = ColorTheme.getColorSlot62(), fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )
            Text(text = desc,
                Modifier
                    .width(287.dp)
                    .padding(top = 4.dp),
                color = ColorTheme.getColorSlot62(),
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis, maxLines = 1)
            // Uses the same color as the title and desc lines at 57% alpha, so this line reads as
            // secondary.
            Text(text = extra,
                Modifier
                    .width(287.dp)
                    .padding(top = 10.dp),
                color = ColorTheme.getColorSlot62().copy(alpha = 0.57f),
                fontSize = 10.sp,
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )
        }
    }
}

/**
 * Used only for the design-time preview, with sample text.
 */
@Preview
@Composable
private fun ComboInfoItemCardTest() {
    ComboInfoItemCard(
        title = "限免优惠券",
        desc = "免费体验“操作日志”功能",
        extra = "有效期至2023-09-15"
    )
}

@Composable
fun ComboInfoItemContent(
    modifier: Modifier = Modifier,
    itemData: List<ComboItemData>
) {
    // With 99dp cards, 12dp gaps and 24dp padding top and bottom, three cards need
    // 99*3+24+48=369dp and fit. Four need 480dp, which is over the 399dp cap, so the list scrolls.
    // An empty list still takes at least 268dp.
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 268.dp, max = 399.dp),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Items are addressed by index with no key, so cards are identified by their position.
        items(itemData.size) { index ->
            val item = itemData[index]
            ComboInfoItemCard(
                title = item.title,
                desc = item.desc,
                extra = item.extra
            )
        }
    }
}
