/*
 * Function object that forwards each call to the fragment's onRegisterPresenterCall method.
 */
package com.beltezo.account.biz.login.fragment

// 登录方式弹窗选中后调用 onRegisterPresenterCall 的回调
internal class SelectRegisterPresenterAction(
    private val fragment: LoginFragment
) : () -> Unit {
    override fun invoke() {
        fragment.onRegisterPresenterCall()
    }
}
