/*
 * Draws a 42dp-tall tappable award banner with a background image stretched over the whole card. A
 * row sits on top of it. On the left, an icon and a one-line title fill the leftover width. On the
 * right, a text and an arrow take only the width they need. Any tap on the card calls onClick.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader
import unnamed.SCThemeHolder

@Composable
fun AwardCard(
    modifier: Modifier = Modifier,
    iconUrl: String,
    title: String,
    rightTv: String,
    onClick: () -> Unit
) {
    // Falls back to a local icon when no icon URL is given
    val iconRes = (if (iconUrl.isEmpty()) R.drawable.icon_red_play else iconUrl)
    // Modifier.then(modifier) comes first, so the caller's modifiers are applied before the fixed
    // width, the 42dp height and the click handler.
    Box(
        Modifier.then(modifier)
            .fillMaxWidth()
            .height(42.dp)
            .noRippleClickable { onClick() }, contentAlignment = Alignment.TopStart
    ) {
        // This image is declared first in the Box, so the row is drawn above it. FillBounds
        // stretches it to the card's size without keeping its aspect ratio.
        Image(bitmap = ImageBitmap.imageResource(R.drawable.bg_award_card), contentDescription = null, modifier = Modifier.fillMaxWidth().fillMaxHeight(), contentScale = ContentScale.FillBounds)
        // There is 9dp of top padding and no bottom padding. Content is therefore centred in a
        // 33dp band at 25.5dp from the top, not at 21dp.
        Row(modifier = Modifier
            .padding(start = 16.dp, top = 9.dp, end = 16.dp)
            .fillMaxSize(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives this group only the width left over after the right group is
            // measured. A long title is then cut with an ellipsis instead of pushing the arrow off
            // the card.
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                // iconRes is either an Int resource or a String URL, and loadImagePaint receives
                // it in either form.
                Image(painter = ImageLoader.loadImagePaint(iconRes), contentDescription = null, modifier = Modifier.size(16.dp))
                Text(title, fontSize = 12.sp, color = SCThemeHolder.colors.textColors().primary(), fontWeight = FontWeight(400), modifier = Modifier.padding(horizontal = 4.dp), overflow = TextOverflow.Ellipsis, maxLines = 1)
            }
            Row(modifier = Modifier.wrapContentWidth(), verticalAlignment = Alignment.CenterVertically) {
                // An empty rightTv takes no width, so only the arrow shows.
                Text(rightTv, fontSize = 12.sp, color = SCThemeHolder.colors.textColors().primary(), fontWeight = FontWeight(400))
                Image(bitmap = ImageBitmap.imageResource(R.drawable.icon_yellow_right_arrow), contentDescription = null, modifier = Modifier.size(12.dp))
            }
        }
    }
}

@Preview
@Composable
fun AwardCardTest() {
    // The empty iconUrl makes the preview use the local fallback icon.
    AwardCard(
        iconUrl = "",
        title = "看广告得香蕉贝",
        rightTv = "",
        onClick = { }
    )
}
