package com.beltezo.cloud.ui.bookkeeping.shark

/**
 * Amount click of the input board: the board has already cleared the memo focus; the system
 * keyboard is put away so the page's own number keyboard shows.
 */
internal class SharkAmountClickAction(private val activity: SharkBookKeepingActivity) : () -> Unit {
    override fun invoke() {
        activity.hideSystemKeyboard()
    }
}
