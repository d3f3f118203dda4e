package com.beltezo.cloud.ui.error

import com.beltezo.common.CommonWebViewActivity
import com.beltezo.vendor.router.MRouter

class PrivateZoneErrorActivity : CommonWebViewActivity() {

    override fun onBackPressed() {
        super.onBackPressed()
        exitPending = true
        MRouter.get().build("/main/home").withInt("fragmentType", 1).navigation(activity)
        // Clear the flag once the home page has had time to take over
        themeHelper.postDelayed({ exitPending = false }, PENDING_TIME_MS)
    }

    companion object {
        private const val PENDING_TIME_MS = 2000L

        /**
         * Stays true for PENDING_TIME_MS (2000 ms) after back is pressed, and only this class can
         * change it.
         */
        var exitPending: Boolean = false
            private set
    }
}
