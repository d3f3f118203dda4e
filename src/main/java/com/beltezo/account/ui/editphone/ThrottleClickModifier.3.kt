package com.beltezo.account.ui.editphone

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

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
     * Leading-edge throttle: the first click runs the action, and later clicks are ignored until
     * throttleTime passes with no further click.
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
                    if(clicked==false){
                        keyboard?.hide()
                        // The keyboard is hidden first, then the action is launched on the
                        // caller's scope, so it runs after this handler returns.
                        scope.launch {
                            onSelectAreaCode()
                        }
                    }

                    clicked = true
                    // Each ignored click cancels the pending reset and restarts the window. With
                    // 500 ms, clicks at 0, 300 and 600 ms fire once and unlock at 1100 ms.
                    job?.cancel()
                    job = coroutineScope.launch {
                        if(clicked){
                            delay(throttleTime)
                            clicked = false
                        }
                    }
                }else{
                    // With throttling off, every click hides the keyboard and launches the action.
                    keyboard?.hide()
                    scope.launch {
                        onSelectAreaCode()
                    }
                }
            }
        )
    }
}
