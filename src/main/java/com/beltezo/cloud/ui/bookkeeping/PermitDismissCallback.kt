/*
 * Dismisses the fragment's progress dialog and opens photo selection; the string it receives is
 * ignored.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.content.Context

internal class PermitDismissCallback(
    private val fragment: BookKeepingFragment,
    private val ctx: Context
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        fragment.progressDialog.dismiss()
        fragment.selectPhoto(ctx)
    }
}
