/*
 * Runs the close action with tracking on, so closing through this path logs a close event.
 */
package com.beltezo.biz.cloudbook.main

internal class LuckyDrawCloseConfirmAction(private val closeAction: (Boolean) -> Unit) :
    () -> Unit {

    override fun invoke() {
        closeAction(true)
    }
}
