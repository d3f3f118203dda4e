/*
 * Turns one recent-login account record into the labels, avatar and icon that the login guide
 * screen displays. initData maps the numeric loginType to a label once. It reuses that label for
 * both the last-login line and the button text, and maps the same type separately to an icon.
 * Everything is written into uiState in a single update that copies the rest of the current state.
 */
package com.beltezo.account.biz.login.viewmodel

import androidx.lifecycle.viewModelScope
import com.beltezo.BaseApplication
import com.beltezo.account.R
import com.beltezo.account.biz.login.screen.LoginGuideUiState
import com.beltezo.base.mvvm.BaseViewModel
import unnamed.AccountInfoPrefs
import com.beltezo.model.RecentLoginUserAccountList
import com.ixterio.android.extensions.standard.RegexUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 登录引导页面的ViewModel。
 * 负责管理引导页面UI状态。
 */
class LoginGuideViewModel : BaseViewModel() {

    /**
     * initData sets the menu, login, avatar, name, icon and account fields and keeps any other
     * fields as they were.
     */
    val uiState = MutableStateFlow(LoginGuideUiState())

    /**
     * 初始化引导页面数据。
     * 从[RecentLoginUserAccountList.UserAccountValue]中加载头像、用户名，并更新UI状态。
     *
     * @param userAccountValue 包含登录账户信息的对象。
     */
    fun initData(userAccountValue: RecentLoginUserAccountList.UserAccountValue) {
        viewModelScope.launch {
            // A null account becomes an empty string, so the masking check and userName
            // never receive null.
            val nickname = userAccountValue.account ?: ""



            // Types 1, 2, 8, 9 and 11 use this module's strings, and types 3 to 7 use the base
            // library's strings. Type 10 and any unlisted value give an empty label, so the
            // last-login line has nothing in the gap and the button text is only the suffix.
            val thirdPartyTitle = when (userAccountValue.loginType) {
                1 -> BaseApplication.instance.getString(R.string.recent_login_guide_activity_phone_text)
                2 -> BaseApplication.instance.getString(R.string.email)
                3 -> BaseApplication.instance.getString(com.zenlanix.lib.base.R.string.third_part_weixin)
                4 -> BaseApplication.instance.getString(com.zenlanix.lib.base.R.string.third_part_qq)
                5 -> BaseApplication.instance.getString(com.zenlanix.lib.base.R.string.third_part_weibo)
                6 -> BaseApplication.instance.getString(com.zenlanix.lib.base.R.string.third_part_xiaomi)
                7 -> BaseApplication.instance.getString(com.zenlanix.lib.base.R.string.third_part_meizu)
                8 -> BaseApplication.instance.getString(R.string.mymoney_common_res_id_398)
                9 -> BaseApplication.instance.getString(R.string.one_click_login)
                11 -> BaseApplication.instance.getString(R.string.verify_identity_activity_res_id_12)
                else -> ""
            }

            // The avatar is a non-empty headPortraitUrl, or otherwise the avatar AccountInfoPrefs
            // holds for the account. For a name that passes the phone check, the first three and
            // the last four of eleven characters are kept, so 12345678901 becomes 123****8901.
            uiState.update { currentState ->
                currentState.copy(
                    menuTitle =  BaseApplication.instance.getString(R.string.recent_login_list_text),
                    lastLoginTitle = String.format("您上次通过%s登录", thirdPartyTitle),
                    userAvatarUrl = userAccountValue.headPortraitUrl?.takeIf { it.isNotEmpty() } ?: AccountInfoPrefs.getAccountAvatar(userAccountValue.account),
                    userName = if (RegexUtil.isPhoneNumber(nickname)) nickname.substring(0, 3) + "****" + nickname.substring(7, 11) else nickname,
                    loginButtonIconResId = when (userAccountValue.loginType) {
                        // Only types 3 to 8 get an icon, and every other type leaves
                        // loginButtonIconResId null.
                        3 -> R.drawable.login_guide_wechat_icon
                        4 -> R.drawable.login_guide_qq_icon
                        5 -> R.drawable.login_guide_sina_icon
                        6 -> R.drawable.login_guide_xiaomi_icon
                        7 -> R.drawable.login_guide_meizu_icon
                        8 -> R.drawable.login_guide_huawei_icon
                        else -> null
                    },
                    loginButtonText = "${thirdPartyTitle}一键登录",
                    currentAccount =  userAccountValue
                )
            }
        }
    }
}
