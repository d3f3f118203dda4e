/*
 * Builds a change handler that keeps the captcha state digits-only: an edit with any non-digit is
 * dropped, while an empty string passes, so clearing still works.
 */
package com.beltezo.account.ui.editphone

import android.text.TextUtils
import androidx.compose.runtime.MutableState

internal fun captchaDigitsChange(
    captchaState: MutableState<String>
): (String) -> Unit {
    return { captcha ->
        if (TextUtils.isDigitsOnly(captcha)) {
            captchaState.value = captcha
        }
    }
}
