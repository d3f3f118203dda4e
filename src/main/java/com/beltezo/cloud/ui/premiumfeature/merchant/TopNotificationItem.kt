/*
 * Shows the optional top notification between two fixed 12dp gaps, and sends a tap to the listener
 * as the notification's URL.
 */
package com.beltezo.cloud.ui.premiumfeature.merchant

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.NotificationBarStyle1
import unnamed.MerchantGuideClickListener
import unnamed.MerchantGuideUIState

@Composable
internal fun LazyItemScope.TopNotificationItem(
    uiState: MerchantGuideUIState,
    onClickListener: MerchantGuideClickListener
) {
    // The spacers sit outside the null check, so a missing notification still leaves a 24dp gap.
    Spacer(modifier = Modifier.height(12.dp))
    uiState.topNotificationTips?.let {
        NotificationBarStyle1(Modifier.background(Color.Transparent), it.text) {
            // Here it is the notification tip from the let block, so its url is sent to
            // onLinkClick.
            onClickListener.onLinkClick(it.url)
        }
    }
    Spacer(modifier = Modifier.height(12.dp))
}
