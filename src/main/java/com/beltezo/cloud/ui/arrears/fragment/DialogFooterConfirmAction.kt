package com.beltezo.cloud.ui.arrears.fragment

import unnamed.StatusListener

private class DialogFooterConfirmAction(
    private val dialogEvent: StatusListener,
    private val noticeInfo: Triple<String, String, String>,
) : () -> Unit {
    override fun invoke() {
        // Only the third element reaches onBannerClick; the first two are ignored here.
        dialogEvent.onBannerClick(noticeInfo.third)
    }
}
