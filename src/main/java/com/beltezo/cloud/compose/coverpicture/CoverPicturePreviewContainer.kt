/*
 * Renders a cover picture preview card as a centered column. The caller's content comes first,
 * then a row with the name and a price tag, a real-time deduction notice, and a button group. The
 * item's price and purchase fields decide which tag is shown and whether the notice appears. Those
 * fields and the user's subscription status pick which of four button composables gets onClick.
 * The isReplace flag and onClick are passed through unchanged to whichever button group is chosen.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.beltezo.cloud.api.YunCoverPictureApi
import com.beltezo.cloud.data.PriceType
import com.pritaro.ui.controls.TagSize
import com.pritaro.ui.controls.TagStyle
import com.pritaro.ui.controls.tag
import com.ixterio.library.advance.confirm.ConfirmTextFiled004
import unnamed.SCThemeHolder

@Composable
fun CoverPicturePreviewContainer(
    item: YunCoverPictureApi.CoverPictureItem,
    isReplace: Boolean,
    isReplaceBtn1: Boolean,
    amount: Int?,
    custom1: String,
    subscribeStatus: Boolean,
    onClick: (String, YunCoverPictureApi.CoverPictureItem) -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Content is emitted before the name row, so anything it draws sits at the top of the
        // column and can use ColumnScope modifiers.
        content()
        ConstraintLayout(
            modifier = Modifier
                .height(22.dp)
                .fillMaxWidth(),
        ) {
            // Exactly two references are created: one for the name text and one for the price tag
            // row.
            val (name, topTag) = createRefs()

            // 标签放在名称右侧
            val labelModifier = Modifier.constrainAs(topTag) {
                // Linking both top and bottom to the name centers the tag vertically on the name
                // text, and its start sits right at the name's end.
                start.linkTo(name.end)
                top.linkTo(name.top)
                bottom.linkTo(name.bottom)
            }

            Text(
                text = item.coverName ?: "",
                modifier = Modifier.constrainAs(name) {
                    // The name is inset 12dp from the left edge and pinned to the top of the fixed
                    // 22dp bar. A null coverName renders as an empty string.
                    start.linkTo(parent.start, 12.dp)
                    top.linkTo(parent.top)
                },
                fontSize = 16.sp,
                color = SCThemeHolder.colors.text.primary,
                fontWeight = FontWeight.Medium
            )

            // 价格标签
            val isFree = item.price?.priceType == PriceType.Free.type
            if (isFree) {
                Row(
                    modifier = labelModifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // labelModifier adds no margin, so this 4dp spacer is the only gap between the
                    // name and the tag.
                    Spacer(modifier = Modifier.width(4.dp))
                    tag(
                        text = "免费",
                        size = TagSize.Small,
                        style = TagStyle.Red,
                    )
                }
            } else {
                // When the item isn't free, a tag appears only if sellPrice is non-null. Otherwise
                // no label is drawn. If sellPrice is a floating type, toInt drops the fraction, so
                // 12.8 would show as 12贝.
                item.price?.sellPrice?.let {
                    Row(
                        modifier = labelModifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(modifier = Modifier.width(4.dp))
                        tag(
                            text = "${it.toInt()}" + "贝",
                            size = TagSize.Small,
                            style = TagStyle.Orange,
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(4.dp).fillMaxWidth())

        // The box keeps a fixed 26dp height whether or not the notice is shown, so the buttons
        // below stay in the same place.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(26.dp),
            contentAlignment = Alignment.Center
        ) {
            // 是否显示实时扣款描述, 付费且未购买且不是免费时
            val isFree = item.price?.priceType == PriceType.Free.type
            // Comparing with false means a null purchaseStatus hides the notice. It shows only for
            // an explicitly unpurchased, non-free, non-discounted item.
            if (!isFree && item.purchaseStatus == false && !item.isFreeDiscount()) {
                ConfirmTextFiled004(text = "系统将实时从个人香蕉贝账户扣款")
            }
        }

        Spacer(modifier = Modifier.height(4.dp).fillMaxWidth())

        // Purchased items always pass isPurchase as false (use), whatever their price type.
        if (item.isPurchased()) {
            // For purchased items, subscription status only chooses between the two purchased
            // layouts.
            if (subscribeStatus) {
                PurchaseAndSubscribe(item = item, isReplace = isReplace, isPurchase = false, onClick = onClick)
            } else {
                PurchaseButNoSubscribe(item = item, isReplace = isReplace, onClick = onClick)
            }
        } else {
            // Free-price, free-discount and isSourceTwo items take the purchased-style buttons
            // with isPurchase set, even when not yet bought.
            if (item.isFreePrice() || item.isFreeDiscount() || item.isSourceTwo()) {
                PurchaseAndSubscribe(item = item, isReplace = isReplace, onClick = onClick, isPurchase = true)
            } else {
                // Items reaching here are paid and not yet bought, and isReplaceBtn1 is used only
                // in the subscribed branch.
                if (subscribeStatus) {
                    NoPurchaseButSubscribe(item = item, isReplace = isReplace, isReplaceBtn1 = isReplaceBtn1, onClick = onClick)
                } else {
                    // 没有购买或者订阅
                    NoPurchaseOrSubscribe(item = item, isReplace = isReplace, onClick = onClick)
                }
            }
        }
    }
}
