/*
 * Immutable state for the login guide screen, holding its titles, a recent account's avatar and
 * name, the login button content, and that account, which is null by default.
 */
package com.beltezo.account.biz.login.screen

import com.beltezo.model.RecentLoginUserAccountList

data class LoginGuideUiState(
    val menuTitle: String = "登录历史",
    val lastLoginTitle: String = "",
    val userAvatarUrl: String = "",
    val userName: String = "",
    val loginButtonIconResId: Int? = null,
    val loginButtonText: String = "",
    val bottomLoginText: String = "更换账号登录",
    val currentAccount: RecentLoginUserAccountList.UserAccountValue? = null,
)
