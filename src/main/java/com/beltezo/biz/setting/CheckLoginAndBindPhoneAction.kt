/*
 * Wraps the login and phone-binding check as a no-argument action, with dfrom as the source label.
 * The check is handed an OpenTargetUrlAfterCheck callback, which opens configBean's target URL
 * only when it receives true.
 */
package com.beltezo.biz.setting

import com.beltezo.biz.setting.bean.FunctionConfigBean
import com.beltezo.cloud.utils.CloudGuestCheckHelper

class CheckLoginAndBindPhoneAction(
    private val settingActivity: SettingActivityV12,
    private val dfrom: String,
    private val configBean: FunctionConfigBean, ) : () -> Unit {

    override operator fun invoke() {
        CloudGuestCheckHelper.checkLoginAndBindPhone(
            settingActivity, dfrom, OpenTargetUrlAfterCheck(settingActivity, configBean)
        )
    }
}
