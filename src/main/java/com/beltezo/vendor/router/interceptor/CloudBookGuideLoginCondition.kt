/*
 * Condition that returns a response code: 1 (after a toast) when the current book flag is not set,
 * 10002 when there is no account or the user id is empty, otherwise 0.
 */
package com.beltezo.vendor.router.interceptor

import android.text.TextUtils
import com.zenlanix.lib.base.R
import unnamed.AccountBookUtils
import unnamed.AccountManager
import unnamed.ToastUtils

class CloudBookGuideLoginCondition: Condition {
    override fun request(data: RouterData?): Int {
        return if (!AccountBookUtils.isCurrentBookFlag()) { //命中非账本
            ToastUtils.showRes(R.string.router_not_support)
            1
        } else {
            if (!AccountManager.hasUserAccount() || TextUtils.isEmpty(AccountManager.getZenlanixUserId())) { //命中未登录
                10002
            } else 0
        }
    }
}
