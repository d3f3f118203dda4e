/*
 * Zero-argument adapter that runs the close callback with doTip true, so the close click is
 * logged.
 */
package com.beltezo.biz.cloudbook.main

class VisCloseFallback(
    private val closeAction: (doTip: Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        closeAction.invoke(true)
    }
}
