/*
 * Confirm handler that reads the phone and captcha states at click time rather than at
 * construction. It passes them with the fixed area code to onNext, then calls freeFocus on the
 * captcha requester.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal class ConfirmPhoneAction(
    private val onNext: Function3<String, String, String, Unit>,
    private val areaCode: String,
    private val captchaFocus: FocusRequester,
    private val phoneState: MutableState<String>,
    private val captchaState: MutableState<String>,
) : Function0<Unit> {

    override fun invoke() {
        onNext(areaCode, phoneState.value, captchaState.value)
        captchaFocus.freeFocus()
    }
}
