/*
 * Draws a one-row group heading: a medium-weight title in the theme's primary text color, then an
 * optional smaller subtitle in the secondary color, left-aligned and vertically centered.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.controls.title2
import unnamed.SCThemeHolder

@Composable
fun GroupCoverPictureTitle(itemSpace: PaddingValues, title: String, subTitle: String?= null) {
    // Padding comes before height, so the caller's spacing wraps the 22.dp content. With 8.dp top
    // and bottom, the row is 38.dp tall.
    Row (
        modifier = Modifier
            .padding(itemSpace)
            .height(22.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        title2(
            title,
            style = TextStyle(
                color = SCThemeHolder.colors.text.primary(),
                fontWeight = FontWeight.Medium
            )
        )
        // Both the null default and an empty string skip the subtitle, so no empty Text is added.
        if (!subTitle.isNullOrEmpty()) {
            Text(
                subTitle,
                color = SCThemeHolder.colors.text.secondary(),
                fontSize = 12.sp,
            )
        }
    }
}
