/*
 * Adapts a Boolean callback to red-dot updates, passing on only whether the dot is shown.
 */
package com.beltezo.cloud.ui.supertrans

import unnamed.RedDot

/**
 * 红点状态回调
 */
internal class RedDotStateAction(
    private val action: (Boolean) -> Unit
) : (RedDot.State) -> Unit {
    override fun invoke(redDotState: RedDot.State) {
        action.invoke(redDotState.isShown())
    }
}
