/*
 * Wraps a captcha request callback so that, once it has run with the area code and phone, focus
 * moves to the captcha field.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.ui.focus.FocusRequester

internal fun captchaCompleteAction(
    onCaptcha: (areaCode: String, phone: String) -> Unit,
    captchaFocus: FocusRequester
): (areaCode: String, phone: String) -> Unit {
    return { areaCode, phone ->
        onCaptcha.invoke(areaCode, phone)
        captchaFocus.requestFocus()
    }
}
