/*
 * Login-check callback that opens RechargeActivity from the setting activity's context only when
 * login is true.
 */
package com.beltezo.biz.setting

import com.beltezo.cloud.ui.recharge.RechargeActivity

class InitViewRechargeListener(
    private val settingActivity: SettingActivityV12
): (Boolean) -> Unit {

    override operator fun invoke(login: Boolean) {
        if (login) {
            RechargeActivity.start(SettingActivityV12.getActivityContext(settingActivity))
        }
    }
}
