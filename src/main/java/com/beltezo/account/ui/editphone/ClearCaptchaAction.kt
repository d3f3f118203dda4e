/*
 * Returns a callback that resets the captcha state to an empty string.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.runtime.MutableState

internal fun clearCaptchaAction(
    captchaState: MutableState<String>
): () -> Unit {
    return { captchaState.value = "" }
}
