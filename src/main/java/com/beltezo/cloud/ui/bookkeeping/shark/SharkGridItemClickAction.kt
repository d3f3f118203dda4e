package com.beltezo.cloud.ui.bookkeeping.shark

/**
 * Grid item click of the screen, as (groupId, itemId); menu items come with an empty group id.
 */
internal class SharkGridItemClickAction(private val activity: SharkBookKeepingActivity) : (String, String) -> Unit {
    override fun invoke(groupId: String, itemId: String) {
        activity.onItemClick(groupId, itemId)
    }
}
