/*
 * Logs a click event tagged with the CMCC SDK, then closes the authorization page while the
 * hosting activity stays open.
 */
package com.beltezo.account.biz.login.fragment

import com.cmic.gen.sdk.auth.GenAuthnHelper
import unnamed.EventTracker2

// 移动一键注册页：更换账号登录 -> 关闭授权页面
internal class CmccSwitchAccountQuit(
    private val authnHelper: GenAuthnHelper
) : () -> Unit {
    override fun invoke() {
        EventTracker2.logClickWithExtra(
            "一键注册页_更换账号登录",
            "{\"SDK\":\"移动\"}"
        )
        authnHelper.quitAuthActivity()
    }
}
