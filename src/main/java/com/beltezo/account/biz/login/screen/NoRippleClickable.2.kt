package com.beltezo.account.biz.login.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

class NoRippleClickable(
    private val enabled: Boolean,
    private val gate: Boolean = true,
    val action: () -> Unit,
) {
    /**
     * 无水波纹点击，点击后 300 毫秒内不再重复触发 action
     */
    @Composable
    fun Modifier.noRippleClickable(): Modifier {

        // Created once per call site and kept across recompositions. The null indication below
        // removes the ripple, with a 300 ms window.
        val interactionState = remember { MutableInteractionSource() }
        return this.composed {
            with(ThrottleClickFactory(interactionState, null, enabled, gate, 300L, action)) {
                this@composed.throttleClick()
            }
        }
    }
}
