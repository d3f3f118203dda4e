/*
 * Checks that a request can be made: the network is available, an account is logged in, and the
 * current account book is a server book. The checks stop at the first failure, reporting through
 * errorLiveData for the network and errorState for the other two.
 */
package com.beltezo.babybook.biz.breastfeed.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.BaseApplication
import unnamed.NetworkUtils

class BabyFeedVM : BaseViewModel() {

    // 错误状态：1、当前无登录账号，2、当前非宝贝账本
    val errorState = MutableLiveData<Int>()
    // 检查当前账号、账本合法性
    fun checkRequestAllowed(): Boolean {
        // This returns before the account checks run, so errorState is left unchanged when
        // offline.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
            errorLiveData.value = "网络异常，请检测网络"
            return false
        }
        if (!AccountManager.hasUserAccount()) {
            errorState.value = 1
            return false
        }

        if (!AccountBookManager.getInstance().currentBook.isServerBook()) {
            errorState.value = 2
            return false
        }
        return true
    }
}
