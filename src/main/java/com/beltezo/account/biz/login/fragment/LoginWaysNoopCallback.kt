/*
 * Takes a list of strings and ignores it, so nothing changes.
 */
package com.beltezo.account.biz.login.fragment

// 登录方式底部弹窗的空回调
internal object LoginWaysNoopCallback : (List<String>) -> Unit {
    override fun invoke(it: List<String>) {

    }
}
