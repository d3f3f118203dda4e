/*
 * Draws a row item whose click sends RoleMemberClick(2) to onClick, throttled so a burst of taps
 * yields one call. A clicked flag blocks repeats. Each tap restarts a 300 ms coroutine that clears
 * the flag, so calls resume only after 300 ms with no taps. The row's content is built from state
 * through RowInfoItem.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.audit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.ixterio.compose.components.RowInfoItemContainer
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.MemberInfoState
import unnamed.RoleMemberClick

internal class AuditMemberMergeItem(
    private val onClick: (RoleMemberClick) -> Unit,
    private val state: State<MemberInfoState>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        RowInfoItemContainer(
            modifier = Modifier.composed {
                // Both flags are fixed to true, so the clickable is enabled and the throttled path
                // is the one taken.
                val enabled = true
                val enabledThrottle = true
                // Remembered in the outer block so the same source survives recomposition and is
                // passed to the clickable.
                val interactionSource = remember { MutableInteractionSource() }
                composed {
                    val throttleTime = 300L
                    // Kept across recompositions and reset by the coroutine below.
                    var clicked by remember { mutableStateOf(false) }
                    val coroutineScope = rememberCoroutineScope()
                    // Holds the pending reset so that a newer tap can cancel it.
                    var job by remember { mutableStateOf<Job?>(null) }
                    // With indication set to null, taps draw no ripple or other visual feedback.
                    clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = enabled
                    ) {
                        if (enabledThrottle) {
                            // Only the first click within the throttle window is delivered
                            if (!clicked) {
                                // Example: taps at 0, 200 and 400 ms send only the first; clicked
                                // clears at 700 ms.
                                onClick(RoleMemberClick(2))
                            }
                            clicked = true
                            // Cancelling the old reset makes the window count from the latest tap,
                            // not the first.
                            job?.cancel()
                            // Launched in the composition's scope, so it is cancelled if this item
                            // leaves composition.
                            job = coroutineScope.launch {
                                delay(throttleTime)
                                clicked = false
                            }
                        } else {
                            onClick(RoleMemberClick(2))
                        }
                    }
                }
            },
            text = "合并成员",
            content = { with(RowInfoItem(state)) { invoke() } }
        )
    }
}
