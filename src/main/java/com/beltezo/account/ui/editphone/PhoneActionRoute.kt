/*
 * Connects the change-phone screen to the view model. It passes the bound number, the countdown
 * flag and the change-button flag. Back and captcha requests use code 4, and submission goes to
 * doChangePhoneForVerifyCaptcha.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

@Composable
internal fun PhoneActionRoute(
    vm: EditPhoneBindingVM,
    onBack: (Int, () -> Boolean) -> Unit,
    backHandler: () -> Boolean,
    countDownState: State<Boolean>,
    buttonState: State<EditPhoneBindingVM.ButtonState>,
) {
    ChangePhone(vm.bindAreaCode, vm.bindPhoneNumber,
        countDownState.value,
        buttonState.value.changePhoneBtnEnable,
        remember(onBack, backHandler) { { onBack(4, backHandler) } },
        { _, _ -> vm.getCaptcha(4) },
        { areaCode, phone, captcha ->
            vm.doChangePhoneForVerifyCaptcha(areaCode, phone, captcha)
        }
    )
}
