package com.beltezo.cloud.ui.bookkeeping.shark

/**
 * Account click of the input board: opens the account picker of the page.
 */
internal class SharkAccountClickAction(private val activity: SharkBookKeepingActivity) : () -> Unit {
    override fun invoke() {
        activity.showAccountPicker()
    }
}
