/*
 * Click handler for a lucky-draw result tip. It opens the result's jump URL, closes the tip
 * without a close event, and then logs a click event with the current tip text.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.cloud.api.CloudBookApi
import kotlin.jvm.internal.Ref
import unnamed.CustomerServiceHelper
import unnamed.EventTracker6

internal class LuckyDrawResultClickAction(
    private val fragment: NewCloudMainFragment,
    private val result: CloudBookApi.LuckyDrawResult,
    private val closeAction: (Boolean) -> Unit,
    private val luckyDrawEvent: String,
    private val tipsText: Ref.ObjectRef<String?>
) : () -> Unit {

    override fun invoke() {
        CustomerServiceHelper.openUrl(fragment.mContext, result.noticeJumpUrl)
        // Passing false stops the close from also being tracked, so one tap records only the click
        // event below.
        closeAction(false)
        EventTracker6.logClickWithExtra("${luckyDrawEvent}_点击", tipsText.element)
    }
}
