/*
 * Closes the page by forwarding to the activity's back handling. A null activity makes this a
 * no-op.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import com.beltezo.base.ui.BaseActivity

internal class PremiumFeatureBackAction(
    private val activity: BaseActivity?
) : () -> Unit {
    override fun invoke() {
        // 返回，退出功能详情页
        activity?.onBackPressed()
    }
}
