/*
 * Handles a delete result: it always toasts the message, and on success refreshes the fragment
 * through BookKeepingRefresher.
 */
package com.beltezo.cloud.ui.bookkeeping

import unnamed.BookKeepingRefresher
import unnamed.ToastUtils

internal class DeleteResultCallback(
    private val fragment: BookKeepingFragment
) : Function2<Boolean, String, Unit> {
    override fun invoke(success: Boolean, msg: String) {
        ToastUtils.show(msg)
        if (success) {
            BookKeepingRefresher.refresh(fragment)
        }
    }
}
