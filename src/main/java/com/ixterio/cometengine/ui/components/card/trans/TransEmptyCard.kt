/*
 * Shows an empty-state placeholder for the transaction list: a full-width background image with a
 * tip icon and two lines of text centered over it. A Box stacks the background image under a
 * column of the same width and aspect ratio, so the column's centering is measured against the
 * image area. The background drawable is a parameter with a default resource. The second preview
 * passes another drawable to show the other empty state.
 */
package com.ixterio.cometengine.ui.components.card.trans

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.R
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import unnamed.CulEngineThemeColors

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun TransEmptyCardPreview() {
    CulPreviewTheme {
        TransEmptyCard()
    }
}

/**
 * 交易流水空数据的空白填充页
 */
@Composable
fun TransEmptyCard(@DrawableRes emptyBackground: Int = R.drawable.bg_trans_empty) {
    // Box draws its children in order, so the column is layered on top of the image.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // The height comes from the width divided by the ratio; for example, a 360dp width gives
        // an image about 211dp tall.
        Image(
            painter = painterResource(emptyBackground),
            contentDescription =null,
            Modifier
                .fillMaxWidth()
                .aspectRatio(1.70673076923077f)
        )
        // The column repeats the image's ratio so it covers exactly the same area. If one ratio
        // changes without the other, the icon and text drift off the center of the background.
        Column(
            Modifier
                .fillMaxWidth()
                .aspectRatio(1.70673076923077f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The tip icon resource and its 100dp size are fixed, and only the background behind
            // it changes with the parameter.
            Image(
                painter = painterResource(R.drawable.ic_trans_empty_tip),
                contentDescription = "",
                Modifier.size(100.dp)
            )
            // Both text colors come from the theme colors, so the title and hint follow light and
            // night modes. The title uses the primary text color with 8dp horizontal padding, and
            // the hint uses the secondary color.
            Text(
                text = "暂无流水",
                color = CulEngineThemeColors.colors.textPrimary,
                fontSize = 16.sp,
                modifier = Modifier.padding(horizontal = 8.dp))
            Text(
                text = "点击“记一笔”按钮，开始记账吧～",
                color = CulEngineThemeColors.colors.textSecondary,
                fontSize = 12.sp
            )
        }
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun TransSortEmptyCardPreview() {
    CulPreviewTheme {
        // This preview uses the same icon and text as the first, so only the backdrop differs
        // between the two previewed empty states.
        TransEmptyCard(R.drawable.bg_trans_uncategorized_empty)
    }
}
