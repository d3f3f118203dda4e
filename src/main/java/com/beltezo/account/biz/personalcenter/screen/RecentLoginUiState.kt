/*
 * Holds the recent-login screen's title, read from a string resource, and its list of account
 * rows.
 */
package com.beltezo.account.biz.personalcenter.screen

import com.beltezo.BaseApplication
import com.beltezo.account.R

data class RecentLoginUiState(
    val title: String = BaseApplication.context.getString(R.string.recent_login_list_text),
    val recentLoginAccounts: List<RecentLoginAccount> = emptyList(),
)
