/*
 * A function object that clears the string state, sets the boolean flag to false, then sends event
 * 16 through onEvent, in that order.
 */
package com.beltezo.biz.deletebook

import androidx.compose.runtime.MutableState
import unnamed.EventData

internal class ClearPwdAction(
    private val onEvent: (EventData) -> Unit,
    private val pwdTf: MutableState<String>,
    private val isShowClearAndEnable: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        pwdTf.value = ""
        isShowClearAndEnable.value = false
        onEvent(EventData(16))
    }
}
