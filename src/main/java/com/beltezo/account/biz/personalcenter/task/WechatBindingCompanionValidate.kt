/*
 * Private function object taking a nickname string and doing nothing with it.
 */
package com.beltezo.account.biz.personalcenter.task

private object WechatBindingCompanionValidate : (String) -> Unit {
    override fun invoke(nickname: String) {
    }
}
