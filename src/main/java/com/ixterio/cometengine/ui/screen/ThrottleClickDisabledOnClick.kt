/*
 * Returns a click handler that always passes false to the callback.
 */
package com.ixterio.cometengine.ui.screen

/**
 * 若不开启节流，则执行的Click.
 * @param onTimeSwitch 回调
 */
internal fun throttleClickDisabledOnClick(
    onTimeSwitch: (Boolean) -> Unit,
): () -> Unit {
    return {
        onTimeSwitch(false)
    }
}
