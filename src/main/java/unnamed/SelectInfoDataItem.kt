/*
 * Immutable row model for a selection info list; by default it is a middle-background, unfolded
 * SORT item with empty text.
 */
package unnamed

import com.beltezo.cloud.ui.sealingaccount.screen.ItemBg
import com.beltezo.cloud.ui.sealingaccount.screen.ItemType

data class SelectInfoDataItem(
    val itemBg: ItemBg = ItemBg.MIDDLE,
    val itemIntro: String = "",
    val itemContent: String = "",
    val itemNum: Int = 0,
    val itemDetail: String = "",
    val isFold: Boolean = false,
    val itemType: ItemType = ItemType.SORT
)
