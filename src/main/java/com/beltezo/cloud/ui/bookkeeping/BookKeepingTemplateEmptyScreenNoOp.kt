/*
 * A private no-argument callback whose invoke does nothing when called.
 */
package com.beltezo.cloud.ui.bookkeeping

private object BookKeepingTemplateEmptyScreenNoOp : () -> Unit {
    override fun invoke() {}
}
