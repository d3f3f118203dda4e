/*
 * A private zero-argument function object that returns without any effect.
 */
package com.beltezo.cloud.ui.bookkeeping

private object BookKeepingTemplateScreenNoOp : () -> Unit {
    override fun invoke() {}
}
