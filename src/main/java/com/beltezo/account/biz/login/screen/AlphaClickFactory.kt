/*
 * Builds a press-dimmed click modifier whose taps either all run onClick or, with throttling, run
 * it only when no tap landed in the previous 300 ms. The secondary constructor wraps a
 * bottom-sheet show call as the onClick. alphaClick keeps a clicked flag and a pending reset job
 * in remembered state. Each tap cancels the old job and launches resetClickedAfterDelay to clear
 * the flag later. The companion's extension properties are plain aliases for the two state values.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.compose.ext.pressAlpha
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AlphaClickFactory(
    private val enabled: Boolean,
    private val useThrottle: Boolean,
    private val onClick: () -> Unit
) {

    /** Each tap shows the bottom sheet. */
    constructor(enabled: Boolean, useThrottle: Boolean, sheetScope: CoroutineScope, sheetState: ModalBottomSheetState) :
        this(enabled, useThrottle, { sheetScope.launch { sheetState.show() } })

    companion object {

        /**
         * 是否点击过
         */
        var MutableState<Boolean>.isClicked: Boolean
            get() = this.value
            set(value) {
                this.value = value
            }

        var MutableState<Job?>.job: Job?
            get() = this.value
            set(value) {
                this.value = value
            }
    }

    /**
     * The outer composed remembers one interaction source, so clickable and the alpha modifier
     * observe the same presses.
     */
    fun Modifier.alphaClick(): Modifier = composed {
        val interactionSource = remember { MutableInteractionSource() }

        composed {
            val clicked = remember { mutableStateOf(false) }
            val coroutineScope = rememberCoroutineScope()
            val job = remember { mutableStateOf<Job?>(null) }
            clickable(interactionSource = interactionSource, indication = null, enabled = enabled) {
                // Example: taps at 0, 200 and 600 ms. The first runs onClick. The second is
                // skipped and pushes the reset to 500 ms, so the third runs again.
                if (useThrottle) {
                    // Only a tap outside the throttle window runs onClick.
                    if (!clicked.isClicked) {
                        onClick()
                    }
                    clicked.isClicked = true
                    job.job?.cancel()
                    job.job = coroutineScope.launch {
                        resetClickedAfterDelay(300L, clicked)
                    }
                } else {
                    // Without throttling every tap runs onClick.
                    onClick()
                }
            }
        }.alpha(interactionSource.pressAlpha())
    }

    /** The same modifier under the name other screens call. */
    fun Modifier.alphaClickModifier(): Modifier = alphaClick()
}
