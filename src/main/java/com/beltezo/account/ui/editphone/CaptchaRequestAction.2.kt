package com.beltezo.account.ui.editphone

import androidx.compose.ui.focus.FocusRequester

private class CaptchaRequestAction(
    private val onCaptcha: (String, String) -> Unit,
    private val captchaFocus: FocusRequester
) : (String, String) -> Unit {
    override fun invoke(areaCode: String, phone: String) {
        // The captcha is requested first, then focus moves to the captcha field for typing the
        // code.
        onCaptcha(areaCode, phone)
        captchaFocus.requestFocus()
    }
}
