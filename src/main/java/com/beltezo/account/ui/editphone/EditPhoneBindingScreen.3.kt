package com.beltezo.account.ui.editphone

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.baseTopAppBar
import unnamed.SCThemeHolder

@Composable
fun UnBingPhone(
    areaCode: String,
    currentPhone: String,
    isResetCountDown: Boolean,
    btnEnable: Boolean,
    onBack: () -> Unit,
    onCaptcha: (phone: String, areaCode: String) -> Unit,
    onUnBinding: (phone: String, code: String, areaCode: String) -> Unit
) {
    // remember keeps only the first currentPhone; a later change to currentPhone does not reset
    // what the user typed.
    val mobileInput = remember { mutableStateOf(currentPhone) }
    val captchaInputState = remember { mutableStateOf("") }
    val captchaFocusRequester = remember { FocusRequester() }
    Surface(modifier = Modifier.fillMaxSize(), color = SCThemeHolder.colors.background.page) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            baseTopAppBar(title = "解绑手机号", navigationActionIcon = { unBingPhoneTitleActions(onBack) }, actions = null)
            // Sizes are multiples of 16.dp: 16 × 2.5 = 40.dp on each side and 16 × 3.625 = 58.dp
            // above.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp * 2.5f)
                    .padding(top = 16.dp * 3.625f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val mobileInputText = mobileInput.value
                val clearPhoneAction: () -> Unit = remember(mobileInput) { clearPhoneAction(mobileInput) }
                val phoneTextChange: (String) -> Unit = remember(mobileInput) { phoneInputChangeAction(mobileInput) }
                showPhoneField(
                    scope = this,
                    areaCode = areaCode,
                    phone = mobileInputText,
                    showKeyboard = false,
                    keyboardState = EditPhoneBindingVM.KeyboardState.Hide,
                    clearPhoneAction = clearPhoneAction,
                    hideKeyboard = {},
                    onPhoneTextChange = phoneTextChange
                )
                // 16 × 1.75 = 28.dp gap between the phone and captcha fields.
                Spacer(modifier = Modifier.height(16.dp * 1.75f))
                val captchaInputText = captchaInputState.value
                val clearCaptchaAction: () -> Unit = remember(captchaInputState) { captchaClearAction(captchaInputState) }
                // If the caller passes a new onCaptcha lambda on each recomposition, this callback
                // is rebuilt each time too.
                val getCaptchaAction: (String, String) -> Unit = remember(onCaptcha, captchaFocusRequester) { captchaSubmitAction(onCaptcha, captchaFocusRequester) }
                val captchaTextChange: (String) -> Unit = remember(captchaInputState) { captchaChangeAction(captchaInputState) }
                CaptchaTextField(
                    this,
                    captchaInputText,
                    areaCode,
                    mobileInputText,
                    isResetCountDown,
                    captchaFocusRequester,
                    clearCaptchaAction,
                    getCaptchaAction,
                    captchaTextChange
                )
                Spacer(modifier = Modifier.height(16.dp * 1.75f))
                // 16 × 2.75 = 44.dp button height.
                val sentButtonModifier: Modifier = Modifier
                    .fillMaxWidth()
                    .height(16.dp * 2.75f)
                // The button needs both a non-empty captcha and the caller's btnEnable; either one
                // alone leaves it disabled.
                val actionBtnEnableState: Boolean = captchaInputText.isNotEmpty() && btnEnable
                // Keys hold the state holders, not their text, so typing does not rebuild this
                // callback; only a new onUnBinding, areaCode, holder or focus requester does.
                val unBingPhoneClick: () -> Unit = remember(onUnBinding, areaCode, mobileInput, captchaInputState, captchaFocusRequester) { unBindAction(onUnBinding, areaCode, captchaFocusRequester, mobileInput, captchaInputState) }
                SuiPrimaryTextButton(
                    text = "解除绑定",
                    modifier = sentButtonModifier,
                    enabled = actionBtnEnableState,
                    onClick = unBingPhoneClick
                )
            }
        }
    }
}
