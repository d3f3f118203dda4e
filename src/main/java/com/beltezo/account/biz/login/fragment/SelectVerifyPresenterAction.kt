/*
 * Function object that forwards each call to the fragment's startPresenterVerify method.
 */
package com.beltezo.account.biz.login.fragment

// 登录方式弹窗选中后调用 startPresenterVerify 的回调
internal class SelectVerifyPresenterAction(
    private val fragment: LoginFragment
) : () -> Unit {
    override fun invoke() {
        fragment.startPresenterVerify()
    }
}
