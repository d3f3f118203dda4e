/*
 * Drives the one-tap login screen for the device's own phone number. initData fills the state flow
 * with the number, the third-party login list and a clickable agreement sentence. setChecked and
 * isAgreementChecked store and read the checkbox, and link taps reach a web page through
 * openWebPage. After login, onLoginResult reads the finishOnLogin flag set by initData to choose
 * which one-shot UiEvent goes out on the events flow.
 */
package com.beltezo.account.biz.login.viewmodel

import android.text.TextUtils
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import com.beltezo.account.biz.login.model.ThirdLoginChanel
import com.beltezo.account.biz.login.screen.MobLoginUiState
import com.beltezo.account.biz.login.screen.UiEvent
import unnamed.AccountManager
import com.beltezo.common.url.GlobalConfigSetting
import com.beltezo.vendor.router.MRouter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update

/**
 * 本机号码登录页面 ViewModel
 */
class MobLoginViewModel : BaseLoginViewModel() {

    /**
     * Read only in onLoginResult, where it chooses between closing the screen and showing the sync
     * dialog.
     */
    var finishOnLogin = false

    // UI 状态
    private val _uiState = MutableStateFlow(MobLoginUiState())
    val uiState = _uiState

    // UI 事件通道
    private val _events = MutableSharedFlow<UiEvent>()
    /**
     * The flow has no replay, so an event emitted while nothing collects is lost. While collectors
     * exist, emit suspends until each of them has taken the event.
     */
    val events = _events.asSharedFlow()

    /**
     * 初始化数据
     */
    @Composable
    fun initData(
        phone: String,
        finishOnLogin: Boolean,
        privacyName: String,
        privacyUrl: String,
        thirdLoginList: List<ThirdLoginChanel>
    ) {
        // Each call overwrites the flag, the phone text and the list, and rebuilds the agreement
        // text.
        this.finishOnLogin = finishOnLogin
        // update applies the copy atomically, and copy keeps isCheckProtocol, so a checkbox value
        // set through setChecked survives this call.
        _uiState.update {
            it.copy(
                phoneNumText = phone,
                protocolAnnotatedString = buildAgreementText(privacyName, privacyUrl),
                thirdLoginList = thirdLoginList
            )
        }
    }

    fun isAgreementChecked(): Boolean {
        return _uiState.value.isCheckProtocol
    }

    /**
     * Every link in the agreement text goes through here and passes its address as the "url" extra
     * of the /forum/detail route.
     */
    fun openWebPage(url: String) {
        MRouter.get().build("/forum/detail").withString("url", url).navigation()
    }

    override suspend fun onLoginResult() {
        if (finishOnLogin) {
            emitEvent(UiEvent.FinishActivity)
        } else {
            // The dialog's dynamic share option is on only when the account email is non-empty.
            // isAutoSync is false and syncDSTAfterSync is true.
            emitEvent(
                UiEvent.ShowSyncProgressDialog(
                    isAutoSync = false, showDynamicShareConfig = !TextUtils.isEmpty(
                        AccountManager.getEmail()
                    ),
                    syncDSTAfterSync = true
                )
            )
        }
    }

    /**
     * 构建协议文本（需要在 Composable 上下文中调用）
     */
    @Composable
    private fun buildAgreementText(privacyName: String, privacyUrl: String): AnnotatedString {
        // The result reads as grey lead-in text, three links in one shared blue style, then grey
        // closing text. The first link opens privacyUrl. The other two fetch their address from
        // GlobalConfigSetting when tapped, not when the text is built.
        return buildAnnotatedString {
            // 1. "登录即同意"
            val annotation1 = pushStyle(SpanStyle(color = Color(0xFFAAAAAA)))
            // Each push is popped in finally, so its colour or link ends with this segment and
            // does not spread into the next one.
            try {
                append("登录即同意")
            } finally {
                pop(annotation1)
            }

            val protocolStyleSpan = TextLinkStyles(style = SpanStyle(color = Color(0xFF54648C)))

            // 2. "《privacyName》"
            val privacyAgreementStyle = pushLink(
                LinkAnnotation.Clickable(
                    tag = "privacy_agreement",
                    styles = protocolStyleSpan,
                    linkInteractionListener = {
                        openWebPage(privacyUrl)
                    })
            )
            try {
                append("《$privacyName》")
            } finally {
                pop(privacyAgreementStyle)
            }

            // 3. "《随手记服务协议》"
            val privacyPolicyStyle = pushLink(
                LinkAnnotation.Clickable(
                    tag = "service_policy",
                    styles = protocolStyleSpan,
                    linkInteractionListener = {
                        val privacyProtocolUrl =
                            GlobalConfigSetting.getInstance().getAgreementMobileUrl()
                        openWebPage(privacyProtocolUrl)
                    }
                )
            )
            // The tag only labels the annotation; where a tap goes is decided by the listener's
            // URL.
            try {
                append("《随手记服务协议》")
            } finally {
                pop(privacyPolicyStyle)
            }

            // 4. "《随手记隐私政策》"
            val servicePolicyStyle = pushLink(
                LinkAnnotation.Clickable(
                    tag = "privacy_policy",
                    styles = protocolStyleSpan,
                    linkInteractionListener = {
                        val servicePolicyUrl = GlobalConfigSetting.getInstance().getPrivacyProtocolUrl()
                        openWebPage(servicePolicyUrl)
                    }
                )
            )
            try {
                append("《随手记隐私政策》")
            } finally {
                pop(servicePolicyStyle)
            }

            // 5. "并使用本机号码登录"
            val onekeyLoginStyle = pushStyle(SpanStyle(color = Color(0xFFAAAAAA)))
            try {
                append("并使用本机号码登录")
            } finally {
                pop(onekeyLoginStyle)
            }
        }
    }

    /**
     * 更新用户勾选协议状态
     */
    fun setChecked(checked: Boolean) {
        // Only the checkbox field changes, and every other state field keeps its value.
        _uiState.update { it.copy(isCheckProtocol = checked) }
    }

    /**
     * Callers wait here until the event has been handed to the current collectors of events.
     */
    private suspend fun emitEvent(event: UiEvent) {
        _events.emit(event)
    }

}
