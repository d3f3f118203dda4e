/*
 * Wraps a Compose clickable so that, with throttling on, onClick runs only if no click came within
 * throttleTime milliseconds before; with it off, every click runs it. The remembered flag and
 * timer Job keep this state between clicks of the same composable.
 */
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

//防抖点击事件
class ClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onClick: (() -> Unit),
){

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
                    // Clicks inside the window are dropped but still restart the timer below. With
                    // throttleTime 500, clicks at 0, 400 and 800 ms call onClick only at 0, and
                    // the next call can come from 1300 ms.
                    if(clicked==false){
                        onClick.invoke()
                    }
                    clicked = true
                    // Cancelling the earlier timer keeps it from clearing the flag before the
                    // newest click's window ends.
                    job?.cancel()
                    job = coroutineScope.launch {
                        if(clicked){
                            delay(throttleTime)
                            clicked = false
                        }
                    }
                }else{
                    onClick.invoke()
                }
            }
        )
    }
}
