/*
 * Draws a 24 dp theme-tinted back icon whose tap calls onBack with no ripple. A remembered flag
 * throttles the taps: each tap sets clicked and restarts a coroutine that clears it after 300 ms,
 * and onBack runs only while the flag is down.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.DrawableResources
import unnamed.SCThemeHolder

@Composable
fun RowScope.BackIconContent(onBack: () -> Unit) {
    Icon(
        painter = painterResource(DrawableResources.CommonIcons.back),
        contentDescription = "",
        modifier = Modifier
            .size(24.dp)
            .composed {
                val interactionSource = remember { MutableInteractionSource() }
                composed {
                    // The flag, scope and job are remembered so the throttle state survives
                    // recomposition. The scope belongs to this composition, so a pending reset is
                    // cancelled when the icon leaves the tree.
                    var clicked by remember { mutableStateOf(false) }
                    val scope = rememberCoroutineScope()
                    var job by remember { mutableStateOf<Job?>(null) }
                    clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = true
                    ) {
                        // Throttled click without ripple: taps within 300 ms of the last one are ignored
                        if (!clicked) {
                            onBack()
                        }
                        clicked = true
                        // Cancelling the pending reset restarts the 300 ms window. For example,
                        // with taps at 0, 200 and 400 ms, only the tap at 0 calls onBack, and the
                        // flag clears at 700 ms.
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
        tint = SCThemeHolder.colors.icon.tint
    )
}
