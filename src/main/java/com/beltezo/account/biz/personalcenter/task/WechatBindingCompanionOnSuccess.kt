/*
 * Wraps a nickname callback as a (from, nickname) function: it calls onSuccess first, then appends
 * BindInfo(from, nickname) to AccountManager's bind info list and passes that list as JSON to
 * setAvatarUrl.
 */
package com.beltezo.account.biz.personalcenter.task

import com.beltezo.model.BindInfo
import unnamed.AccountManager
import unnamed.JsonUtils3

private class WechatBindingCompanionOnSuccess(private val onSuccess: (nickname: String) -> Unit) : (String, String) -> Unit {
    override fun invoke(from: String, nickname: String) {
        onSuccess(nickname)
        val bindInfoList = AccountManager.getBindInfoList()
        bindInfoList.add(BindInfo(from, nickname))
        AccountManager.setAvatarUrl(JsonUtils3.toJsonString(bindInfoList))
    }
}
