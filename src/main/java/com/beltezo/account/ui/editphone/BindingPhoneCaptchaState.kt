/*
 * Callable singleton; each invocation creates a new, independent MutableState that starts as an
 * empty string.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * @Describe: 绑定/修改手机号后的的验证码 state
 */
internal object BindingPhoneCaptchaState : () -> MutableState<String> {
    override operator fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
