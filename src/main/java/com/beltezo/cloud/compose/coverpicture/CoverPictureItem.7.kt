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
import com.ixterio.compose.components.TagTop
import com.ixterio.library.advance.button.SingleButton

@Composable
fun NoPurchaseOrSubscribe(
    item: CoverPictureItem,
    isReplace: Boolean,
    onClick: (String, CoverPictureItem) -> Unit
) {
    // The label depends on replace mode and the item's source.
    val btnText = item.buttonText(isReplace, item.source)

    // A missing price gives an empty tag instead of null.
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
        TagTop(
            modifier = Modifier
                .weight(1f)
                .height(52.dp),
            tag = priceTag,
            hasBelowTag = false,
            tagStart = 0.dp,
            tagEnd = 0.dp,
            tagTop = (-18).dp
        ) {
            Box(
                modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
            ) {
                // Enabled only when not replacing and useStatus is exactly false; a null useStatus
                // disables it too, the same rule as the subscribe button.
                SuiSecondaryTextButton(
                    text = btnText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    enabled = !isReplace && item.useStatus == false,
                    onClick = {
                        if (!item.isOwned) {
                            // An item not yet owned goes through the buy path; an owned one is
                            // only selected.
                            onClick(MMSKCoverPictureManager.CLICK_TYPE_BUY, item)
                        } else {
                            onClick(MMSKCoverPictureManager.CLICK_TYPE_SELECT, item)
                        }
                    }
                )
            }
        }
        // Keeps an 8dp gap between the two equal-weight buttons.
        Spacer(modifier = Modifier.width(8.dp).fillMaxHeight())
        TagTop(
            modifier = Modifier
                .weight(1f)
                .height(52.dp),
            tag = "解锁全部图片",
            hasBelowTag = true,
            tagStart = 0.dp,
            tagEnd = 16.dp,
            tagTop = (-18).dp
        ) {
            Box(
                modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter
            ) {
                SingleButton(
                    text = "去订阅",
                    enabled = !isReplace && item.useStatus == false,
                    bottomMargin = 0.dp
                ) {
                    // The unlock click still passes the current item, although its tag offers all
                    // pictures.
                    onClick(MMSKCoverPictureManager.CLICK_TYPE_UNLOCK, item)
                }
            }
        }
    }
}
