/*
 * Submit handler that reads the phone and captcha states at call time, passes them with the fixed
 * area code to onUnBinding, and then releases the captcha field's focus.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal class UnBindingAction(
    private val onUnBinding: (String, String, String) -> Unit,
    private val areaCode: String,
    private val captchaFocus: FocusRequester,
    private val phoneState: MutableState<String>,
    private val captchaState: MutableState<String>
) :
    () -> Unit {
    override fun invoke() {
        onUnBinding(areaCode, phoneState.value, captchaState.value)
        captchaFocus.freeFocus()
    }
}
