/*
 * Handles captcha text changes: it stores the new text only when TextUtils.isDigitsOnly accepts it
 * and otherwise keeps the previous value.
 */
package com.beltezo.account.ui.editphone

import android.text.TextUtils

import androidx.compose.runtime.MutableState

private class CaptchaInputFilter(private val captchaState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        if (TextUtils.isDigitsOnly(it)) {
            captchaState.value = it
        }
    }
}
