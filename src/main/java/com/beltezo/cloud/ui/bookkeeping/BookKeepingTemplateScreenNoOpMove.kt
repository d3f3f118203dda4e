/*
 * A private callback taking from and to indices, ignoring both.
 */
package com.beltezo.cloud.ui.bookkeeping

private object BookKeepingTemplateScreenNoOpMove : (Int, Int) -> Unit {
    override fun invoke(fromIndex: Int, toIndex: Int) {}
}
