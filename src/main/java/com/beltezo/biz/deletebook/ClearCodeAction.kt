/*
 * Empties the entered code or password and clears the show-clear flag, then reports event 15.
 */
package com.beltezo.biz.deletebook

import androidx.compose.runtime.MutableState
import unnamed.EventData

/**
 * 清除验证码
 */
class ClearCodeAction(
    private val onEvent: (EventData) -> Unit,
    private val verifyCodeOrPwd: MutableState<String>,
    private val isShowClear: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        verifyCodeOrPwd.value = ""
        isShowClear.value = false
        onEvent(EventData(15))
        return
    }
}
