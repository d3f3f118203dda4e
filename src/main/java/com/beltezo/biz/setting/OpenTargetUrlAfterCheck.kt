/*
 * Does the same URL opening as OpenTargetUrlAction, but as a login-check callback. It opens
 * configBean's targetUrl only when login is true, and the `!!` throws if targetUrl is null.
 */
package com.beltezo.biz.setting

import com.beltezo.biz.setting.bean.FunctionConfigBean
import unnamed.CustomerServiceHelper

class OpenTargetUrlAfterCheck(
    private val settingActivity: SettingActivityV12,
    private val configBean: FunctionConfigBean,
): (Boolean) -> Unit {

    override operator fun invoke(login: Boolean) {
        if (login) {
            CustomerServiceHelper.openUrl(SettingActivityV12.getActivityContext(settingActivity),
                configBean.`targetUrl`!!)
        }
    }
}
