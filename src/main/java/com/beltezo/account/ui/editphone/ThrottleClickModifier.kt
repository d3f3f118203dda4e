/*
 * Provides clickable modifiers that throttle repeated taps with a remembered clicked flag and a
 * reset job, following the same gate-and-timer rule as throttleClickAction. The composed
 * throttleClick wraps any onClick. The composable ThrottleClickModifier function sets up
 * sheet-based clicking from a caller's scope and sheet state. The ThrottleClickModifier class
 * repeats the rule inline to hide the keyboard and then start area-code selection. In each, the
 * state is remembered per call site, so the window survives recomposition but starts fresh if the
 * element leaves composition.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Clicks repeated within throttleTime of the last click are ignored.
internal fun Modifier.throttleClick(
    enabled: Boolean = true,
    enabledThrottle: Boolean = true,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    onClick: () -> Unit,
    throttleTime: Long = 300L
): Modifier = composed {
    // It is remembered, so the flag persists between clicks; a plain mutableStateOf here would be
    // recreated on each recomposition and never hold the gate closed.
    val clicked = remember { mutableStateOf(false) }

    // Reset timers run in this composition-bound scope, so they are cancelled when the element
    // leaves composition.
    val scope = rememberCoroutineScope()
    val job = remember { mutableStateOf<Job?>(null) }
    // The click lambda is rebuilt on recomposition but captures the same remembered flag and job,
    // so an open window carries over.
    this.clickable(interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = { throttleClickAction(enabledThrottle, clicked, job, scope, throttleTime, onClick) })
}

/**
 * Composable variant taking a caller-supplied scopeInlined and sheetState, with the throttle
 * window in milliseconds; its timer scope comes from rememberCoroutineScope.
 */
@Composable
internal fun Modifier.ThrottleClickModifier(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttle: Long,
    scopeInlined: CoroutineScope,
    sheetState: ModalBottomSheetState
): Modifier {
    val clicked = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val job = remember { mutableStateOf<Job?>(null) }

    return clickable(
        interactionSource = interactionSource,
        indication = indication,
        onClick = ThrottledClick(
            enabledThrottle,
            scope,
            clicked,
            job,
            throttle,
            scopeInlined,
            sheetState
        ),
        enabled = enabled,
    )
}

//防抖点击事件
public class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val keyboard: SoftwareKeyboardController?,
    private val scope: CoroutineScope,
    private val onSelectAreaCode: () -> Unit
) {

    /**
     * Member extension, so it can only be called where a ThrottleClickModifier instance is in
     * scope as receiver; configuration comes from the instance's fields, while the flag and job
     * are remembered at the call site.
     */
    @Composable
    public fun Modifier.throttleClick(): Modifier {
        var clicked  by remember {
            mutableStateOf(false)
        }
        val coroutineScope = rememberCoroutineScope()
        var job by remember {
            mutableStateOf<Job?>(null)
        }

        return this.clickable (
            interactionSource = interactionSource,
            indication = indication,
            enabled=enabled,
            onClick = {
                if(enabledThrottle){
                    // First click in a window: the keyboard, if any, is hidden synchronously, then
                    // selection is launched in a coroutine on the caller-provided scope.
                    if(clicked==false){
                        keyboard?.hide()
                        scope.launch {
                            onSelectAreaCode()
                        }
                    }

                    // This runs for suppressed clicks too, restarting the window; the reset
                    // coroutine uses the composition scope, not the caller's scope.
                    clicked = true
                    job?.cancel()
                    job = coroutineScope.launch {
                        if(clicked){
                            delay(throttleTime)
                            clicked = false
                        }
                    }
                }else{
                    // The unthrottled path does the same keyboard and selection steps on every
                    // click.
                    keyboard?.hide()
                    scope.launch {
                        onSelectAreaCode()
                    }
                }
            }
        )
    }
}
