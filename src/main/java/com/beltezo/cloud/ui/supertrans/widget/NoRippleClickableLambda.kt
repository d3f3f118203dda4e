/*
 * Builds a Modifier that adds a click handler with no visual indication, by wrapping the given
 * modifier in a composed factory. Each call remembers one interaction source and hands it to
 * ThrottleClickLambda, together with the enabled flags and the shared expand state, with a fixed
 * 300 ms throttle time.
 */
package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlin.jvm.functions.Function3

/**
 * Modifier factory for a clickable without ripple indication, throttled at 300 ms.
 */
class NoRippleClickableLambda(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val expandTextDelegate: MutableState<Boolean>
) : Function3<Modifier, Composer, Int, Modifier> {
    @Composable
    override fun invoke(p1: Modifier, p2: Composer, p3: Int): Modifier {
        // Opens a replaceable group that must be closed by the endReplaceableGroup call before
        // returning; every path through invoke reaches both calls.
        p2.startReplaceableGroup(-1608944808)
        if (isTraceInProgress()) {
            traceEventStart(
                -1608944808,
                p3,
                -1,
                "com.ixterio.compose.ext.noRippleClickable.<anonymous> (ModifierExt.kt:46)"
            )
        }
        // Remembered so the same interaction source survives recompositions instead of a new one
        // being created each time.
        val interactionSource = remember { MutableInteractionSource() }
        val modifier = p1.composed(
            factory = ThrottleClickLambda(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                enabledThrottle = enabledThrottle,
                throttleTime = 300,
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
