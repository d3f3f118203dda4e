/*
 * Private function object whose invoke takes nothing and does nothing.
 */
package com.beltezo.account.biz.personalcenter.task

private object WechatBindingCompanionNoOp3 : () -> Unit {
    override fun invoke() {
    }
}
