/*
 * Builds the recent-login list for display. loadRecentAccount fetches stored accounts from
 * AccountManager, sorts them, and turns each into a RecentLoginAccount using maskAccount,
 * loginTypeLabel and formatLastLoginTime. It then publishes the list into the UI state flow. Only
 * the account list is replaced on each load; the title keeps its default value.
 */
package com.beltezo.account.biz.personalcenter.viewmodel

import androidx.lifecycle.viewModelScope
import com.beltezo.BaseApplication
import com.beltezo.account.R
import com.beltezo.account.biz.personalcenter.screen.RecentLoginAccount
import com.beltezo.account.biz.personalcenter.screen.RecentLoginUiState
import com.beltezo.base.mvvm.BaseViewModel
import unnamed.AccountManager
import unnamed.AccountInfoPrefs
import com.beltezo.utils.DateUtils
import com.ixterio.android.extensions.standard.RegexUtil
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecentLoginViewModel : BaseViewModel() {

    /**
     * The state starts with the default title and an empty list until loadRecentAccount finishes.
     */
    private val _uiState = MutableStateFlow(RecentLoginUiState())
    val uiState: MutableStateFlow<RecentLoginUiState>
        get() = _uiState

    /**
     * 脱敏账号：手机号保留前 3 位和第 8~11 位，中间以 **** 代替
     */
    fun maskAccount(account: String): String {
        // Accounts that are not phone numbers are returned unmasked; for a phone number such as
        // 13800001234 the result is 138****1234.
        if (RegexUtil.isPhoneNumber(account)) {
            return "${account.substring(0, 3)}****${account.substring(7, 11)}"
        }
        return account
    }

    /**
     * 上次登录时间：与当前同年显示 MM-dd HH:mm，否则显示 yyyy-MM-dd HH:mm
     */
    private fun formatLastLoginTime(timestamp: Long?): String? {
        // A null or zero timestamp yields null, so no last-login text is shown for that row.
        if (timestamp == null || timestamp == 0L) return null
        val format = if (DateUtils.getYear(timestamp) == DateUtils.getCurrentYear()) "MM-dd HH:mm" else "yyyy-MM-dd HH:mm"
        return "上次登录 ${DateUtils.formatDate(Date(timestamp), format)}"
    }

    /**
     * 根据登录类型返回对应的文本标签
     */
    private fun loginTypeLabel(from: Int): String = when (from) {
        // Code 10, 0 and any other unmapped value give an empty label, and a null login type also
        // ends up here through the 0 default used when mapping.
        1 -> BaseApplication.context.getString(R.string.RecentLoginListActivity_res_id_6)
        2 -> BaseApplication.context.getString(R.string.RecentLoginListActivity_res_id_5)
        3 -> BaseApplication.context.getString(R.string.RecentLoginListActivity_res_id_7)
        4 -> BaseApplication.context.getString(R.string.RecentLoginListActivity_res_id_8)
        5 -> BaseApplication.context.getString(R.string.RecentLoginListActivity_res_id_9)
        6 -> BaseApplication.context.getString(R.string.RecentLoginListActivity_res_id_10)
        7 -> BaseApplication.context.getString(R.string.RecentLoginListActivity_res_id_11)
        8 -> BaseApplication.context.getString(R.string.RecentLoginListActivity_res_id_12)
        9 -> BaseApplication.context.getString(R.string.device_phone_login)
        11 -> BaseApplication.context.getString(R.string.verify_identity_activity_res_id_12)
        else -> ""
    }

    /**
     * 加载最近登录的账号列表并更新界面状态
     */
    fun loadRecentAccount() {
        viewModelScope.launch {
            // Any exception from fetching or mapping reaches onFailure, which clears the list
            // instead of keeping earlier entries; a null result also becomes an empty list.
            runCatching {
                AccountManager.getRecentLoginUserAccountList()?.userAccounts
                    ?.sortedByDescending {
                        // A zero time maps to Long.MAX_VALUE, so those entries come first in the
                        // descending order; a null time or null entry gives a null key, which
                        // sorts last.
                        if (it?.lastLoginTime == 0L) Long.MAX_VALUE else it?.lastLoginTime
                    }?.run {
                        map {
                            // A missing or empty portrait URL falls back to the avatar stored for
                            // the userId, and null fields default to an empty account and type 0.
                            RecentLoginAccount(
                                headPortraitUrl = it?.headPortraitUrl.takeIf { !it.isNullOrEmpty() } ?: AccountInfoPrefs.getAccountAvatar(it?.userId),
                                account = maskAccount(it?.account ?: ""),
                                loginType = loginTypeLabel(it?.loginType ?: 0),
                                lastLoginText = formatLastLoginTime(it?.lastLoginTime),
                                userInfo = it,
                            )
                        }
                    } ?: emptyList()
            }.onSuccess { recentLoginAccounts ->
                _uiState.update { it.copy(recentLoginAccounts = recentLoginAccounts) }
            }.onFailure {
                _uiState.update { it.copy(recentLoginAccounts = emptyList()) }
            }
        }
    }
}
