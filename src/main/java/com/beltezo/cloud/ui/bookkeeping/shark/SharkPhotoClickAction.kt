package com.beltezo.cloud.ui.bookkeeping.shark

/**
 * Photo click of the input board: opens the album picker of the page.
 */
internal class SharkPhotoClickAction(private val activity: SharkBookKeepingActivity) : () -> Unit {
    override fun invoke() {
        activity.pickPhoto()
    }
}
