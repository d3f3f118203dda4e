/*
 * Routes to the cloud transaction export page from the setting activity's context. It takes no
 * login flag and runs no check itself.
 */
package com.beltezo.biz.setting

import com.beltezo.vendor.router.MRouter

class OpenCloudTransExportAction(
    private val settingActivity: SettingActivityV12
): () -> Unit {

    override operator fun invoke() {
        MRouter.get().build("/cloudbook/cloud_trans_export")
            .navigation(SettingActivityV12.getActivityContext(settingActivity))
    }
}
