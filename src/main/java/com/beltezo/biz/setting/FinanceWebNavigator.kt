/*
 * Login-check callback. On true it first sets the default account book's isFirstEntryCapacity
 * flag, then routes to the finance web page with the cloud index URL and request code 5. On false
 * it does nothing.
 */
package com.beltezo.biz.setting

import com.beltezo.data.kv.AccountBookKv
import com.beltezo.vendor.router.MRouter
import unnamed.CloudPageUrls

class FinanceWebNavigator(
    private val settingActivity: SettingActivityV12
): (Boolean) -> Unit {

    override operator fun invoke(login: Boolean) {
        if (login) {
            AccountBookKv.getDefault().isFirstEntryCapacity = true
            MRouter.get().build("/finance/web")
                .withString("url", CloudPageUrls.cloudIndexPage)
                .navigation(SettingActivityV12.getActivityContext(settingActivity), 5)
        }
    }
}
