package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState

/**
 * 开启节流时执行的Click.
 * @param clicked 是否被点击
 * @param onTimeSwitch 回调
 * @return 返回一个函数
 */
internal fun throttleClickOnClick(
    clicked: MutableState<Boolean>,
    onTimeSwitch: (Boolean) -> Unit,
): () -> Unit {
    return {
        // The flag is set before the callback, which always receives false.
        clicked.value = true
        onTimeSwitch(false)
    }
}
