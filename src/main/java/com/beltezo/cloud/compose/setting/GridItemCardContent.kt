/*
 * Renders one premium-feature card for a GridItem, choosing the card composable by the item's
 * runtime subtype and turning each tap into a SaveEvent passed to the injected callback. Role
 * items get an avatar card with an extra invitation action, capacity items get a progress card,
 * and common items get a badge card. Every event built here passes 0 as its second argument,
 * whereas row clicks in RippleThrottleModifier pass 1.
 */
package com.beltezo.cloud.compose.setting
import com.beltezo.cloud.compose.setting.CloudSettingModel.GridItem
import unnamed.SaveEvent

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import com.ixterio.compose.components.PremiumFeaturesCardBadge
import com.ixterio.compose.components.PremiumFeaturesCardWithAvatar
import com.ixterio.compose.components.PremiumFeaturesCardWithProgress

class GridItemCardContent(
    private val onItemClick:(data:SaveEvent) -> Unit
){
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke(index: Int, card: GridItem) {
        when (card) {
            is GridItem.RoleItem -> {
                val indication = ripple()
                // The invitation action sends a fixed id of 22 and a fixed title instead of the
                // card's own fields, so it reports the same event whichever role card it comes
                // from.
                PremiumFeaturesCardWithAvatar(
                    onClick = { onItemClick(SaveEvent(card.id,0,card.title,url = card.targetUrl)) },
                    // The second event argument is left at its default here
                    onInvitation = { onItemClick(SaveEvent(22, title = "增值功能_邀请")) },
                    subTitle = card.title,
                    icons = card.avatar,
                    defaultIcon = card.defaultIcon,
                    isShowRedDot = card.isShowRedDot,
                    isShowInvitation = card.isShowInvitation,
                    indication = indication
                )
            }
            is GridItem.CapacityItem -> {
                val indication = ripple()
                // Unlike the other cards, this event takes its title from card.subTitle rather
                // than card.title, even though card.title is the text shown on the card.
                PremiumFeaturesCardWithProgress(
                    onClick = { onItemClick(SaveEvent(card.id,0,card.subTitle,url = card.targetUrl)) },
                    text = card.title,
                    progress = card.progress,
                    subTitle = card.subTitle,
                    isShowRedDot = card.isShowRedDot,
                    indication = indication
                )
            }

            is GridItem.GridCommonItem -> {
                val indication = ripple()
                // This event also carries the card's badge as its desc, which the other cards leave
                // out.
                PremiumFeaturesCardBadge(
                    onClick = { onItemClick(SaveEvent(card.id,0,card.title,desc = card.badgeTitle,url = card.targetUrl)) },
                    mainTitle = card.title,
                    subTitle = card.subTitle,
                    imgData = card.imgData,
                    badgeTitle = card.badgeTitle,
                    indication = indication
                )
            }
        }
    }
}
