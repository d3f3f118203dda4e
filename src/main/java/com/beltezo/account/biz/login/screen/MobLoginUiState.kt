package com.beltezo.account.biz.login.screen

import androidx.compose.ui.text.AnnotatedString
import com.beltezo.account.R
import com.beltezo.account.biz.login.model.ThirdLoginChanel

/**
 * 秒验登录页面UI状态
 */
data class MobLoginUiState(val backgroundImgRes: Int = R.drawable.mob_login_bg,
                           val phoneAreaCode: String = "+86",
                           val phoneNumText: String = "",
                           val changePhoneNumText: String = "更换",
                           val loginButtonText: String = "本机号码一键登录",
                           val isCheckProtocol: Boolean = false,
                           val protocolAnnotatedString: AnnotatedString = AnnotatedString(""),
                           val bottomText: String = "其他登录方式",
                           val dialogHeader: String = "选择登录方式",
                           val thirdLoginList: List<ThirdLoginChanel> = listOf()
  )
