/*
 * Builds the confirm callback, which passes the fixed area code with the phone and captcha to
 * onConfirm and then releases focus from the captcha field.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal fun confirmAction(
    onConfirm: (areaCode: String, phoneNum: String, captcha: String) -> Unit,
    areaCode: String,
    captchaFocus: FocusRequester,
    phoneState: MutableState<String>,
    captchaState: MutableState<String>
): () -> Unit {
    return {
        // The states are read inside the lambda, so each click sends the current input rather than
        // values captured when the callback was built.
        val phoneNum = phoneState.value
        val captcha = captchaState.value
        onConfirm.invoke(areaCode, phoneNum, captcha)
        captchaFocus.freeFocus()
        captchaFocus.freeFocus()
    }
}
