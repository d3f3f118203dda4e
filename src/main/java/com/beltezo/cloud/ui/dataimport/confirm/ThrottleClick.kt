package com.beltezo.cloud.ui.dataimport.confirm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * apply throttle click modifier to a composable.
 *
 *@param enabledThrottle flag of enable throttle or not. If the flag is set to false, clickable will act as
 *normal one.
 *
 * @param throttleTime specify throttle duration between each click, in milliseconds. This parameter will
 * be used when enabledThrottle parameter sets to true.
 *
 * @param onClick callback when clicked. This is only called when enabledThrottle sets to false, or
 * it is triggered only once within the specified duration after the first click
 *
 * @see clickable
 */
fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle:Boolean,
    throttleTime: Long ,
    onClick: () -> Unit): Modifier = composed {
    val clicked = remember {
        mutableStateOf(false)
    }
    // This scope is tied to the composition, so a pending reset is cancelled when it leaves.
    val coroutineScope = rememberCoroutineScope()
    var job: Job? by remember {
        mutableStateOf<Job?>(null)
    }
    clickable(interactionSource = interactionSource,
        indication = indication,
        enabled=enabled,
        onClick = {
            if(enabledThrottle){
                // Only the first click of a burst reaches onClick, and later ones just extend the
                // quiet period.
                if (!clicked.value) {
                    onClick()
                }
                clicked.value = true
                // Cancelling restarts the wait from the latest click, so onClick fires again only
                // after throttleTime with no clicks. With throttleTime 500 and clicks at 0, 300
                // and 700 ms, only the first runs and clicks count again from 1200 ms.
                job?.cancel()
                job = coroutineScope.launch {
                    if(clicked.value){
                        delay(throttleTime)
                        clicked.value = false
                    }
                }
            }
            else{
                onClick()
            }
        },
    )
}
