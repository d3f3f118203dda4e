/*
 * Logs one fixed click event through EventTracker6 each time it is invoked.
 */
package com.beltezo.biz.setting

import unnamed.EventTracker6

object AccountTransferClickTracker: () -> Unit {

    override fun invoke() {
        EventTracker6.logClickEvent("神象云设置页_账本结转")
    }
}
