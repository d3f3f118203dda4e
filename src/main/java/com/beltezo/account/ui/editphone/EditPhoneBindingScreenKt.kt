package com.beltezo.account.ui.editphone

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.baseTopAppBar
import com.pritaro.ui.controls.paragraphCaption1
import unnamed.SCThemeHolder

@Composable
fun BindingPhone(
    areaCode: String,
    initPhone: String,
    isResetCountDown: Boolean,
    btnEnable: Boolean,
    keyboardState: EditPhoneBindingVM.KeyboardState,
    onBack: () -> Unit,
    onPrivacyClick: () -> Unit,
    onSelectAreaCode: () -> Unit,
    onCaptcha: (String, String) -> Unit,
    onConfirm: (String, String, String) -> Unit,
) {
    // This must stay identical to the text built below, because the click handler finds the
    // highlighted phrase's offsets in it. "根据" is 2 chars and the phrase is 6, so taps on offsets
    // 2..7 open the privacy page.
    val tip = remember {
        "根据相关法律法规, 您的账号尚未通过手机号认证。请先绑定手机号后再进行手机验证登录。"
    }
    // Saveable, so a typed code survives configuration changes and saved-state restore.
    var captchaState by rememberSaveable {
        mutableStateOf("")
    }
    // initPhone only seeds the first value; once saved, later changes to initPhone do not replace
    // what the user typed.
    var phoneState by rememberSaveable {
        mutableStateOf(initPhone)
    }
    // Remembered so every recomposition hands the field the same requester.
    val phoneFocus = remember {
        FocusRequester()
    }
    val captchaFocus = remember {
        FocusRequester()
    }
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = SCThemeHolder.colors.surface.primary
    ) {
        Column {
            baseTopAppBar(
                text = "绑定手机",
                navigationContent = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actionContent = null
            )
            paragraphCaption1(
                content = buildAnnotatedString {
                    append("根据")
                    withStyle(
                        SpanStyle(
                            color = SCThemeHolder.colors.text.highlight
                        )
                    ) {
                        append("相关法律法规")
                    }
                    append(", 您的账号尚未通过手机号认证。请先绑定手机号后再进行手机验证登录。")
                },
                modifier = Modifier.padding(horizontal = 40.dp)
                    .padding(top = 24.dp, bottom = 42.dp),
                style = TextStyle(
                    color = SCThemeHolder.colors.text.secondary,
                    fontSize = 14.sp
                ),
                onClick = { offset ->
                    // Only taps on the highlighted legal text open the privacy page
                    val start = tip.indexOf("相关法律法规")
                    if (offset in start until start + "相关法律法规".length) {
                        // Taps outside the highlighted span are ignored.
                        onPrivacyClick()
                    }
                }
            )

            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 40.dp)) {
                showPhoneField(
                    areaCode = areaCode,
                    phoneText = phoneState,
                    keyboardState = keyboardState,
                    phoneFocus = phoneFocus,
                    onPhoneCleared = {
                        phoneState = ""
                    },
                    onSelectAreaCode = onSelectAreaCode,
                    onPhoneChanged = {
                        phoneState = it
                    }
                )
                Spacer(Modifier.height(28.dp))

                // After a code is requested, focus moves to the captcha field so the user can type
                // it straight away.
                renderCaptchaForm(
                    captchaText = captchaState,
                    areaCode = areaCode,
                    phoneText = phoneState,
                    isResetCountDown = isResetCountDown,
                    captchaFocus = captchaFocus,
                    onCaptchaCleared = {
                        captchaState = ""
                    },
                    onCaptcha = { code: String, phone: String ->
                        onCaptcha(code, phone)
                        captchaFocus.requestFocus()
                    },
                    onCaptchaChanged = {
                        captchaState = it
                    }
                )

                Spacer(Modifier.height(28.dp))
                // Confirm needs a non-empty phone, a non-empty code and the caller's btnEnable;
                // clearing any one disables it.
                val isPhoneFilled = phoneState.isNotEmpty()
                val isCodeReady = captchaState.isNotEmpty() && btnEnable

                // The captcha field's focus is released before confirming. Area code, phone and
                // code are read at click time, not when the button was composed.
                SuiPrimaryTextButton(
                    text = "确定",
                    modifier = Modifier.fillMaxWidth().height(44.dp),
                    isEnabled = isPhoneFilled && isCodeReady,
                    onClick = {
                        captchaFocus.freeFocus()
                        onConfirm(areaCode, phoneState, captchaState)
                    }
                )
            }
        }
    }
}
