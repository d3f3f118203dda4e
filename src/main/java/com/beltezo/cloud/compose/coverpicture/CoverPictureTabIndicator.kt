/*
 * Draws the underline indicator for a pager-driven tab row. The class is a composable lambda
 * object that a tab row calls with the measured tab positions. It combines those positions with
 * the shared PagerState through suiPagerTabIndicatorOffset, so the indicator follows the pager. A
 * fixed 32x12 dp underline image is centered in the indicator slot.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import com.beltezo.cloud.compose.widget.tabindicator.SuiTabRowDefaults
import com.ixterio.compose.util.ImageLoader
import com.beltezo.cloud.compose.widget.tabindicator.TabPosition as PagerTabPosition

@OptIn(ExperimentalFoundationApi::class)
internal class CoverPictureTabIndicator(
    private val pagerState: PagerState,
) : @Composable (List<PagerTabPosition>) -> Unit {

    @Composable
    override fun invoke(tabPositions: List<PagerTabPosition>) {
        // suiPagerTabIndicatorOffset is not imported but is called on Modifier. It is reached
        // through the SuiTabRowDefaults receiver, so it only resolves inside this with block.
        val modifier = with(SuiTabRowDefaults) {
            Modifier.fillMaxWidth().suiPagerTabIndicatorOffset(pagerState, tabPositions)
        }

        // Centering keeps the small image in the middle of whatever width the offset modifier
        // gives the slot. The underline then stays under the tab's center, not at its start.
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            // A null content description means accessibility services do not announce this image.
            Image(
                painter = ImageLoader.loadImagePaint(R.drawable.bg_underline),
                contentDescription = null,
                modifier = Modifier.size(width = 32.dp, height = 12.dp),
            )
        }
    }
}
