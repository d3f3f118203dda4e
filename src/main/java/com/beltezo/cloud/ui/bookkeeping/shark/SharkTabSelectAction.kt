package com.beltezo.cloud.ui.bookkeeping.shark

/**
 * Tab selection of the screen (tab click or page swipe): switches the page's trade type.
 */
internal class SharkTabSelectAction(private val activity: SharkBookKeepingActivity) : (Int) -> Unit {
    override fun invoke(index: Int) {
        activity.onTabSelected(index)
    }
}
