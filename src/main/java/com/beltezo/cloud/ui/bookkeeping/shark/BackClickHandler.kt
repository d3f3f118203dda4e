/*
 * Logs a back-click event tagged with the activity's current add-transaction mode value, then
 * hands the back press to the activity.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import unnamed.EventTracker
import unnamed.OperationAnalytics

class BackClickHandler(
    private val activity: SharkBookKeepingActivity
) : Function0<Unit> {
    override fun invoke() {
        EventTracker.logClickWithExtra(
            "记一笔_返回",
            OperationAnalytics.buildEventJson(
                pageType = activity.addTransMode.value
            )
        )
        activity.onBackPressed()
    }
}
