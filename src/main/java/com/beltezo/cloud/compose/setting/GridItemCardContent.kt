package com.beltezo.cloud.compose.setting
import unnamed.GridItem
import unnamed.SaveEvent

import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import com.ixterio.compose.components.ArrearsCard
import com.ixterio.compose.components.CapacityCard
import com.ixterio.compose.components.SettingServiceCard

/**
 * Draws one grid card chosen by its GridItem type and sends its clicks to onItemClick as
 * SaveEvents.
 */
class GridItemCardContent(
    private val onItemClick:(data:SaveEvent) -> Unit
){
    @Composable
    operator fun invoke(index: Int, card: GridItem) {
        // A card type not matched below draws nothing.
        when (card) {
            is GridItem.ActionItem2 -> {
                // Each branch remembers its own ripple, so the ripple is tied to the card type
                // drawn at this position.
                val indication = ripple()
                SettingServiceCard(
                    onCardClick = { onItemClick(SaveEvent(card.id,0,card.title)) },
                    // The second event argument is left at its default here
                    onInviteClick = { onItemClick(SaveEvent(22, title = "增值功能_邀请")) },
                    title = card.title,
                    cards = card.list,
                    count = card.count,
                    enabled = card.enabled,
                    selected = card.selected,
                    indication = indication
                )
            }
            is GridItem.CapacityItem -> {
                val indication = ripple()
                // The event text for this card is its subtitle, not its title.
                CapacityCard(
                    onCardClick = { onItemClick(SaveEvent(card.id,0,card.subtitle)) },
                    title = card.title,
                    percent = card.percent,
                    content = card.subtitle,
                    enabled = card.enabled,
                    indication = indication
                )
            }

            is GridItem.ArrearsItem -> {
                val indication = ripple()
                // This event also carries the card's tag and extra, which the other cards leave
                // out.
                ArrearsCard(
                    onArrearsClick = { onItemClick(SaveEvent(card.id,0,card.title,card.tag,card.extra)) },
                    title = card.title,
                    content = card.subtitle,
                    iconRes = card.icon,
                    arrearsC = card.tag,
                    indication = indication
                )
            }
        }
    }
}
