/*
 * Function object run as a close handler: in the given scope it closes the fragment through
 * FragmentHelper, then sends exactly one tracking event chosen by balanceStatus.
 */
package com.beltezo.cloud.ui.premiumfeature.merchant

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.FragmentHelper

internal class MerchantPremiumFeatureCloseAction(
    private val scope: CoroutineScope,
    private val fragment: MerchantPremiumFeatureFragment
) : () -> Unit {

    override fun invoke() {
        scope.launch {
            FragmentHelper.close(fragment)
            // A status of "0" equals the sheet's start route and logs a plain close; any other
            // status logs a named event instead.
            if (fragment.viewModel.balanceStatus == "0") {
                fragment.tracker.trackClose()
            } else {
                // Which literal is spliced into the event name depends only on tracker.enabled.
                val result = if (fragment.tracker.enabled) "成功" else "失败"
                fragment.tracker.trackEvent("_开通结果浮层_开通${result}_关闭")
            }
        }
    }
}
