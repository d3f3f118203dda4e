/*
 * Shows a full-screen tinted scrim with a dialog pinned to the bottom that slides up when first
 * composed. The scrim passes the first tap of a burst to onTouchOutSide, then drops taps until 300
 * ms after the last one. The dialog area gets its own clickable with the same flag-plus-job
 * pattern. A remembered coroutine job clears the flag in each case.
 */
package com.ixterio.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * If onTouchOutSide is null, scrim taps still run the debounce but call nothing.
 */
@Composable
fun SuiBottomDialog(
    scrimColor: Color = Color(0xAA000000),
    navigationBarColor: Color = scrimColor,
    onTouchOutSide: (() -> Unit)? = null,
    dialogContent: @Composable () -> Unit,
) {
    // BottomStart puts the dialog at the bottom edge, and the Spacer comes first so it is drawn
    // under the dialog.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomStart) {
        Spacer(
            Modifier
                .fillMaxSize()
                .background(scrimColor)
                .composed {
                    // Remembered in the outer composed block, so the clickable below keeps the
                    // same interaction source across recompositions.
                    val interactionSource = remember { MutableInteractionSource() }
                    composed {
                        // Ignores repeated taps until 300 ms after the last one
                        var clicked by remember { mutableStateOf(false) }
                        val scope = rememberCoroutineScope()
                        var job by remember { mutableStateOf<Job?>(null) }
                        clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = true,
                        ) {
                            // Example with taps at 0, 200 and 450 ms: the 0 ms tap calls
                            // onTouchOutSide. The 200 ms tap restarts the reset, so the flag would
                            // clear at 500 ms. The 450 ms tap is still ignored and pushes the
                            // reset to 750 ms.
                            if (!clicked) {
                                onTouchOutSide?.invoke()
                            }
                            clicked = true
                            // Cancelling the pending reset stops an earlier tap's timer from
                            // clearing the flag before 300 ms have passed since this tap.
                            job?.cancel()
                            job = scope.launch {
                                if (clicked) {
                                    delay(300L)
                                    clicked = false
                                }
                            }
                        }
                    }
                },
        )
        // Starting at false with target true makes AnimatedVisibility play the enter animation on
        // first composition, and remember keeps it from replaying on recomposition.
        val visible = remember {
            MutableTransitionState(false).apply { targetState = true }
        }
        // The slide offset is the full content height, so the dialog starts just below its resting
        // place.
        AnimatedVisibility(
            visibleState = visible,
            modifier = Modifier
                .shadow(
                    elevation = 0.dp,
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                    clip = true
                )
                .composed {
                    val interactionSource = remember { MutableInteractionSource() }
                    composed {
                        // Swallows taps so they don't reach the scrim behind the dialog
                        var clicked by remember { mutableStateOf(false) }
                        val scope = rememberCoroutineScope()
                        var job by remember { mutableStateOf<Job?>(null) }
                        clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = true,
                        ) {
                            clicked = true
                            job?.cancel()
                            job = scope.launch {
                                if (clicked) {
                                    delay(300L)
                                    clicked = false
                                }
                            }
                        }
                    }
                },
            enter = slideInVertically(animationSpec = tween()) { it },
            exit = fadeOut(),
        ) {
            // The content is clipped to 12 dp rounded top corners by the shadow modifier above.
            dialogContent()
        }
    }
}
