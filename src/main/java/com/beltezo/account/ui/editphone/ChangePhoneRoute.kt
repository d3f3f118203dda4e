/*
 * Connects the phone-unbinding screen to the view model. It shows the bound area code and number,
 * and reads the countdown and unbind-button flags from the passed states. Back and captcha
 * requests are tagged with code 3.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import unnamed.EventTracker

@Composable
internal fun ChangePhoneRoute(
    vm: EditPhoneBindingVM,
    onBack: (Int, () -> Boolean) -> Unit,
    backHandler: () -> Boolean,
    countDownState: State<Boolean>,
    buttonState: State<EditPhoneBindingVM.ButtonState>,
) {
    UnBingPhone(
        vm.bindAreaCode,
        vm.bindPhoneNumber,
        countDownState.value,
        buttonState.value.unBindPhoneBtnEnable,
        remember(onBack, backHandler) { { onBack(3, backHandler) } },
        { _, _ -> vm.getCaptcha(3) },
        { areaCode, phone, captcha ->
            EventTracker.logClickEvent("绑定手机_完成绑定")
            // The click is logged before validation, so it is recorded even when validation fails.
            vm.validateAndUnbindPhone(areaCode, phone, captcha)
        }
    )
}
