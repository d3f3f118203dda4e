package com.beltezo.account.biz.personalcenter.screen

import com.beltezo.model.RecentLoginUserAccountList

/**
 * One row of the recent-login list, as RecentLoginViewModel builds it: the masked account, the label of
 * its login way and the "上次登录 ..." text; userInfo is the stored entry the row logs in with.
 */
data class RecentLoginAccount(
    val headPortraitUrl: String?,
    val account: String,
    val loginType: String,
    val lastLoginText: String?,
    val userInfo: RecentLoginUserAccountList.UserAccountValue?,
)
