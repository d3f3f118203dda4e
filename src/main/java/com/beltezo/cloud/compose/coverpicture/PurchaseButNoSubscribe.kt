/*
 * Lays out a 52dp-high row with two cells for a cover picture item: a narrow subscribe cell and a
 * wider main-action cell. Clicks from both cells go into the caller's single onClick through small
 * handler factories.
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
import com.beltezo.cloud.api.YunCoverPictureApi
import com.pritaro.ui.controls.SuiSecondaryTextButton
import com.ixterio.compose.components.BadgeBubbles
import com.ixterio.library.advance.button.SingleButton

// Button row for an item that was purchased but has no subscription:
// a subscribe button next to the main action button.
@Composable
fun PurchaseButNoSubscribe(
    item: YunCoverPictureApi.CoverPictureItem,
    isReplace: Boolean,
    onClick: (String, YunCoverPictureApi.CoverPictureItem) -> Unit,
) {
    // The main button's label depends on the replace flag and on the item's source.
    val buttonText = item.buttonText(isReplace, item.source)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Bottom,
    ) {
        // Weights 1 and 2.35 split the width left after the 32dp of padding and the 8dp spacer; a
        // 360dp-wide row leaves 320dp, about 96dp here and 224dp for the main button. The badge
        // shows only when item.isPurchased() is true.
        BadgeBubbles(
            modifier = Modifier
                .weight(1f)
                .height(52.dp),
            title = "解锁全部图片",
            isShowBadge = item.isPurchased(),
            horizontalOffset = 0.dp,
            verticalOffset = (-18).dp,
        ) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // At 44dp high and centered inside the 52dp cell, this button leaves 4dp above and
                // below it.
                SuiSecondaryTextButton(
                    "去订阅",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    enabled = true,
                    // Both buttons report through the same callback, so the caller tells them
                    // apart only by the first argument: "picture_subscribe" here, "picture_use"
                    // below.
                    onClick = PurchaseButNoSubscribeSubscribeClick(onClick, item)
                )
            }
        }
        Spacer(modifier = Modifier.width(8.dp).fillMaxHeight())
        // Uses the same wrapper as the left cell, but with an empty title and the badge turned
        // off.
        BadgeBubbles(
            modifier = Modifier
                .weight(2.35f)
                .height(52.dp),
            title = "",
            isShowBadge = false,
            horizontalOffset = 0.dp,
            verticalOffset = (-18).dp,
        ) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
                // Enabled only when isReplace is false and useStatus is exactly false; a replace
                // flow, or a useStatus of null or true, disables it.
                SingleButton(
                    buttonText,
                    enabled = !(isReplace || item.useStatus != false),
                    onClick = PurchaseButNoSubscribeUseClick(onClick, item))
            }
        }
    }
}
