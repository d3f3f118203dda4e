/*
 * Same adapter as VisCloseFallback; VisNotificationTask uses it for the left close icon.
 */
package com.beltezo.biz.cloudbook.main

class VisCloseWrapper(
    private val closeAction: (doTip: Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        closeAction.invoke(true)
    }
}
