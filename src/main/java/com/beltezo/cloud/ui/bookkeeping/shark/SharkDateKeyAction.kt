package com.beltezo.cloud.ui.bookkeeping.shark

/**
 * Date key of the number keyboard: opens the date panel of the page.
 */
internal class SharkDateKeyAction(private val activity: SharkBookKeepingActivity) : () -> Unit {
    override fun invoke() {
        activity.showDatePanel()
    }
}
