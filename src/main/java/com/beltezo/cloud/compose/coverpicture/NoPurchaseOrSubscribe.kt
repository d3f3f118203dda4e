/*
 * Renders a 52dp-high row with two actions for a cover picture item. Each half wraps a button in a
 * badge bubble, and both halves take equal width. Each button's click handler is built by a helper
 * function from the caller's onClick and the item. Both buttons share the same enabled rule.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.api.YunCoverPictureApi.CoverPictureItem
import com.pritaro.ui.controls.SuiSecondaryTextButton
import com.ixterio.compose.components.BadgeBubbles
import com.ixterio.library.advance.button.SingleButton

@Composable
fun NoPurchaseOrSubscribe(
    item: CoverPictureItem,
    isReplace: Boolean,
    onClick: (String, CoverPictureItem) -> Unit
) {
    // The label depends on both the replace flag and the item's source, so it changes when either
    // one does.
    val btnText = item.buttonText(isReplace, item.source)

    // A missing price gives an empty tag, which also hides the first badge through isShowBadge.
    val priceTag = item.price?.tagName ?: ""

    // Two tagged buttons side by side: the item's own action with its price tag, and subscribing to unlock all
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Bottom
    ) {
        // weight(1f) on both bubbles splits the width left after the 32dp of horizontal padding
        // and the 8dp spacer. For example, a 360dp row gives each bubble (360 - 32 - 8) / 2 =
        // 160dp.
        BadgeBubbles(
            modifier = Modifier
                .weight(1f)
                .height(52.dp),
            title = priceTag,
            isShowBadge = priceTag.isNotEmpty(),
            horizontalOffset = 0.dp,
            verticalOffset = (-18).dp
        ) {
            Box(
                modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
            ) {
                // A centered 44dp button inside the 52dp bubble leaves 4dp above and below it for
                // the badge, which is drawn 18dp upward. The button is enabled only when not
                // replacing and useStatus equals false.
                SuiSecondaryTextButton(
                    text = btnText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    enabled = !isReplace && item.useStatus == false,
                    // A free item is used at once; any other goes through the buy path.
                    onClick = NoPurchaseOrSubscribeUseOrPurchaseClick(onClick, item)
                )
            }
        }
        Spacer(modifier = Modifier.width(8.dp).fillMaxHeight())
        BadgeBubbles(
            modifier = Modifier
                .weight(1f)
                .height(52.dp),
            title = "解锁全部图片",
            horizontalOffset = 16.dp,
            verticalOffset = (-18).dp
        ) {
            Box(
                modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter
            ) {
                // This button is aligned to the bottom center rather than centered like the first
                // one. Its badge is shifted 16dp horizontally, and it uses the same enabled rule
                // as the first button.
                SingleButton(
                    text = "去订阅",
                    enabled = !isReplace && item.useStatus == false,
                    onClick = NoPurchaseOrSubscribeSubscribeClick(onClick, item)
                )
            }
        }
    }
}
