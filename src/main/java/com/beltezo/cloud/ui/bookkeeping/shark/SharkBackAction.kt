package com.beltezo.cloud.ui.bookkeeping.shark

/**
 * Back button of the screen: logs the click and goes back (BackClickHandler).
 */
internal class SharkBackAction(private val activity: SharkBookKeepingActivity) : () -> Unit {
    override fun invoke() {
        BackClickHandler(activity).invoke()
    }
}
