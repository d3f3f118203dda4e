package com.beltezo.cloud.ui.bookkeeping.shark

/**
 * Memo field interaction of the input board: marks the memo as touched in the form state.
 */
internal class SharkMemoEditAction(private val activity: SharkBookKeepingActivity) : () -> Unit {
    override fun invoke() {
        activity.onMemoEdit()
    }
}
