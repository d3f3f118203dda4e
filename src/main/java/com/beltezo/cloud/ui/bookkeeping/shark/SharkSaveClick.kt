/*
 * Handles a tap on the save button of the bookkeeping screen. It logs a click event whose extra
 * data holds the title of the selected trade type and the current add mode. It then asks the
 * activity to save the transaction.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.ui.bookkeeping.entity.TransPageType
import unnamed.EventTracker
import unnamed.OperationAnalytics

internal class SharkSaveClick(
    private val activity: SharkBookKeepingActivity,
) : () -> Unit {

    override fun invoke() {
        val eventName = String.format(
            "首页_记一笔_左下角保存按钮",
            TransPageType.getPageTitleByTradeType(activity.selectTradeType)
        )
        EventTracker.logClickWithExtra(
            eventName,
            OperationAnalytics.buildEventJson(
                waterType = TradeType.getTitleByValue(
                    activity.selectTradeType
                ),
                pageType = activity.addTransMode.value
            )
        )
        // This runs only after the event is logged, so the click is recorded whatever the save
        // then does.
        activity.saveTransaction()
    }
}
