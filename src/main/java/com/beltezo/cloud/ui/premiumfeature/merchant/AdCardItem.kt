/*
 * Shows a recommended-ad section only when the ad config says it should be showing: a section
 * title, an ad card built from that config, and a trailing gap, all skipped together otherwise.
 */
package com.beltezo.cloud.ui.premiumfeature.merchant

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.ui.widget.AdCard
import unnamed.MerchantGuideClickListener
import unnamed.MerchantGuideUIState
import unnamed.SCThemeHolder

@Composable
internal fun LazyItemScope.AdCardItem(
    uiState: MerchantGuideUIState,
    onClickListener: MerchantGuideClickListener,
) {
    // When isShowing() is false the whole block, spacer included, is skipped, so the item takes no
    // height.
    val isShow = uiState.adCardConfig.isShowing()
    if (isShow) {
        GuideTitle(title =  "为您推荐", brush = SolidColor(SCThemeHolder.colors.text.title))

        // Clicks pass the whole adCardConfig to onNoticeBarClick, not just a link.
        AdCard(
            adData = uiState.adCardConfig,
            onClick = { onClickListener.onNoticeBarClick(uiState.adCardConfig) },
            modifier = Modifier
                .fillMaxWidth()
                .height(133.dp)
                .padding(horizontal = 10.dp),
        )
        // The 32dp gap separates the ad card from the content that follows.
        Spacer(modifier = Modifier.height(32.dp))
    }
}
