/*
 * Renders the price label and the purchase/use button for a cover picture item. PicturePrice
 * always shows the sell price and adds a struck-through original price when the two differ.
 * PurchaseAndSubscribe builds the button label from the item, wraps the button in a badge shown
 * for free-discount items in purchase mode, and hands clicks to PurchaseAndSubscribeClick together
 * with isPurchase and the item.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.api.YunCoverPictureApi
import com.ixterio.compose.components.BadgeBubbles
import com.ixterio.library.advance.button.SingleButton
import unnamed.SCThemeHolder
import unnamed.ThemeColors2

/**
 * Both prices get the same suffix, and the sell price comes first, in bold with 2dp of end padding
 * so the struck-through original does not touch it.
 */
@Composable
fun PicturePrice(price: YunCoverPictureApi.Price) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "${price.sellPrice}贝",
            modifier = Modifier.padding(end = 2.dp),
            color = ThemeColors2.colorSlot41,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis
        )
        // For example, sellPrice 6 and originalPrice 10 show "6贝" followed by a struck-through
        // "10贝". If both are 10, only "10贝" appears.
        if (price.sellPrice != price.originalPrice) {
            Text(
                "${price.originalPrice}贝",
                color = SCThemeHolder.colors.colorSlot22.hint,
                fontSize = 10.sp,
                fontWeight = FontWeight.Normal,
                textDecoration = TextDecoration.LineThrough,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
fun PurchaseAndSubscribe(
    item: YunCoverPictureApi.CoverPictureItem,
    isReplace: Boolean,
    isPurchase: Boolean = false,
    onClick: (String, YunCoverPictureApi.CoverPictureItem) -> Unit
) {
    // The label is recomputed on each recomposition from isReplace and the item's own source, so a
    // change to either updates the button text.
    val btnText = item.buttonText(isReplace = isReplace, source = item.source)
    // The row's 52dp height matches the BadgeBubbles height, so the badge's -18dp vertical offset
    // is measured against the full row.
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Bottom,
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 36.dp)
    ) {
        // The free-discount tag is only shown in purchase mode
        BadgeBubbles(
            modifier = Modifier
                .weight(1f)
                .height(52.dp),
            title = if (item.isFreeDiscount() && isPurchase) "限免" else "",
            isShowBadge = item.isFreeDiscount() && isPurchase,
            horizontalOffset = 10.dp,
            verticalOffset = (-18).dp,
        ) {
            // fillMaxSize with BottomCenter pins the button to the bottom edge of the 52dp badge
            // area, whatever the button's own height.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The button is enabled only outside replace mode and only when useStatus is
                // exactly false. The click reports "picture_purchase" or "picture_use" from
                // isPurchase (see PurchaseAndSubscribeClick).
                SingleButton(
                    text = btnText,
                    enabled = !isReplace && item.useStatus == false,
                    horizontalPadding = 0.dp,
                    onClick = PurchaseAndSubscribeClick(onClick, isPurchase, item),
                )
            }
        }
    }
}
