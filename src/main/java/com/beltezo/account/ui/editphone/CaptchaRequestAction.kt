/*
 * Captcha-request handler that passes the area code and phone to the wrapped callback first, and
 * only then moves focus to the captcha field.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.ui.focus.FocusRequester

internal class CaptchaRequestAction(
    private val onCaptcha: Function2<String, String, Unit>,
    private val captchaFocus: FocusRequester,
) : Function2<String, String, Unit> {

    override fun invoke(areaCode: String, phone: String) {
        onCaptcha(areaCode, phone)
        captchaFocus.requestFocus()
    }
}
