/*
 * Behaves the same as the confirm action and runs the close action with tracking on, which logs a
 * close event.
 */
package com.beltezo.biz.cloudbook.main

internal class LuckyDrawCloseDismissAction(private val closeAction: (Boolean) -> Unit) :
    () -> Unit {

    override fun invoke() {
        closeAction(true)
    }
}
