/*
 * Turns a Modifier into a clickable one inside composition, using the caller's interaction source,
 * indication and enabled flag. For each composition it remembers a Boolean state, a nullable job
 * holder and a coroutine scope. It passes them, with the throttle settings and the shared expand
 * state, to ThrottleClickHandler, which serves as the onClick callback.
 */
package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.n

/**
 * Modifier factory that makes the element clickable, optionally throttling repeated clicks.
 */
class ThrottleClickLambda(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val expandTextDelegate: MutableState<Boolean>,
) :
    Function3<Modifier, Composer, Int, Modifier> {

    @Composable
    override fun invoke(p1: Modifier, p2: Composer, p3: Int): Modifier {
        p2.startReplaceableGroup(-1342578102)
        if (isTraceInProgress()) {
            traceEventStart(
                -1342578102,
                p3,
                -1, "com.ixterio.compose.ext.throttleClick.<anonymous> (ModifierExt.kt:157)"
            )
        }
        // Starts false and is remembered, so the flag passed to the handler as isExpanded persists
        // between clicks and recompositions.
        val isPressed = remember { mutableStateOf(false) }
        // The scope is tied to this composition's lifetime, so coroutines launched from it are
        // cancelled when the element leaves composition.
        val coroutineScope = rememberCoroutineScope()
        // The holder starts empty and, being remembered, keeps whatever the handler stores in it
        // across recompositions.
        val job = remember { mutableStateOf<n?>(null) }
        val modifier = p1.clickable(
            interactionSource, indication, enabled,
            onClick = ThrottleClickHandler(
                enabledThrottle = enabledThrottle,
                coroutineScope = coroutineScope,
                isExpanded = isPressed,
                clickableJob = job,
                throttleTime = throttleTime,
                expandTextDelegate = expandTextDelegate
            )
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        p2.endReplaceableGroup()
        return modifier
    }
}
