package com.beltezo.cloud.ui.bookkeeping

import android.content.Context
import kotlin.jvm.functions.Function0

/**
 * Passed to the tips dialog when conditional tips are due again, then calls attachContext.
 */
internal class DailyPermitTipsSelectPhotoAction(
    private val fragment: BookKeepingFragment,
    private val ctx: Context
) : Function0<Unit> {
    override fun invoke() {
        fragment.selectPhoto(ctx)
    }
}
