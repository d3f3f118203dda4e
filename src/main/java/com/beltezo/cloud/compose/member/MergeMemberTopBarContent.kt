/*
 * Lays out the merge-member top bar as a full-size Box. A back icon is pinned to the left, and a
 * fixed title is centred over the whole bar. The caller's onClick runs when the icon is tapped.
 */
package com.beltezo.cloud.compose.member

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.cloud.R
import com.pritaro.ui.controls.title2
import com.ixterio.compose.ext.alphaClick

import unnamed.SCThemeHolder

/**
 * 合并成员页 top bar 内容的建構器
 *
 * @param onClick 点击回调
 */
internal class MergeMemberTopBarContent(
    private val onClick: () -> Unit
) {
    /**
     * Box
     *    Image  用於返回
     *    Title2  标题
     */
    @Composable
    operator fun RowScope.invoke() {
        // Both children sit in one Box, not side by side in the row. So the title centres on the
        // full bar width, whatever the icon's width.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // size comes before padding, so the 12dp start padding is taken out of the 36dp. This
            // leaves a 24 by 24dp drawing area, pushed in from the left edge.
            Image(
                ImageBitmap.imageResource(R.drawable.icon_cloud_nav_back),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp, 24.dp)
                    .padding(start = 12.dp)
                    .align(Alignment.CenterStart)
                    .alphaClick(
                        enabled = true,
                        onClick = onClick
                    )
            )
            // Alignment.Center uses the whole Box. So the title stays in the middle of the bar
            // even with the icon on its left.
            title2(
                text = "合并成员",
                modifier = Modifier.align(Alignment.Center),
                style = TextStyle(
                    color = SCThemeHolder.colors.text.primary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            )
        }
    }
}
