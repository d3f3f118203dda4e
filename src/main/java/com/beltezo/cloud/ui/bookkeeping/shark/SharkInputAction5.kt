package com.beltezo.cloud.ui.bookkeeping.shark

/**
 * Date key of the number keyboard: opens the date panel of the page.
 */
internal class SharkInputAction5(private val activity: SharkBookKeepingActivity) : () -> Unit {
    override fun invoke() {
        activity.showDatePanel()
    }
}
