/*
 * Login-check callback that, on true, asks the member service to open the member invest page with
 * argument 2.
 */
package com.beltezo.biz.setting

import unnamed.WidgetManager

class MemberInvestNavigator(
    private val settingActivity: SettingActivityV12
): (Boolean) -> Unit {

    override operator fun invoke(login: Boolean) {
        if (login) {
            WidgetManager.getMemberService().navigationToMemberInvest(settingActivity, 2)
        }
    }
}
