/*
 * Function object that forwards each call to the fragment's loginWithSecondaryPresenter method.
 */
package com.beltezo.account.biz.login.fragment

// 监听器中调用 loginWithSecondaryPresenter 的回调
internal class LoginWithSecondaryPresenterAction(
    private val fragment: LoginFragment
) : () -> Unit {
    override fun invoke() {
        fragment.loginWithSecondaryPresenter()
    }
}
