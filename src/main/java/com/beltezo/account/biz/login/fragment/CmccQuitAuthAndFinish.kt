/*
 * Closes the CMCC one-click authorization page, then finishes the login fragment's activity, in
 * that order.
 */
package com.beltezo.account.biz.login.fragment

import com.cmic.gen.sdk.auth.GenAuthnHelper

// 移动一键登录：关闭授权页后结束当前页面
internal class CmccQuitAuthAndFinish(
    private val authnHelper: GenAuthnHelper,
    private val fragment: LoginFragment
) : () -> Unit {
    override fun invoke() {
        authnHelper.quitAuthActivity()
        fragment.finishActivity()
    }
}
