/*
 * Turns a Modifier into a clickable top-bar item with no ripple. On each call it keeps one
 * MutableInteractionSource in the composition and passes it, together with the constructor values,
 * to a TopBarItemNoRippleClickableFactory through Modifier.composed. The trace start and end
 * events are emitted only while tracing is active. The replaceable group calls wrap all of this in
 * balanced start/end pairs.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.ixterio.cometengine.parser.node.card.BarItemNode
import com.ixterio.cometengine.ui.viewmodel.TopBarEditVM
import unnamed.TriFunction

/**
 * Each invocation forwards the constructor values unchanged to a fresh factory. enabledThrottle
 * decides whether the fixed throttle duration of 300 is applied.
 */
class TopBarItemNoRippleClickable(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val vm: TopBarEditVM,
    private val node: BarItemNode,
    private val uiState: State<*>,
) : TriFunction<Modifier, Composer, Int, Modifier> {

    /**
     * The outer group opens before the trace start and closes after the trace end, so group
     * boundaries stay balanced on every path.
     */
    override operator fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceableGroup(-108121543)
        if (isTraceInProgress()) {
            traceEventStart(
                -108121543, changed, -1,
                "com.ixterio.cometengine.util.ext.noRippleClickable.<anonymous> (ComposeExt.kt:25)"
            )
        }
        // Interaction source kept across recompositions
        composer.startReplaceableGroup(-492369756)
        var remembered = composer.rememberedValue()
        // Composer.Empty means this slot is being composed for the first time. Later
        // recompositions get the stored source back, so interaction state survives.
        if (remembered === Composer.Empty) {
            remembered = MutableInteractionSource()
            composer.updateRememberedValue(remembered)
        }
        composer.endReplaceableGroup()
        val interactionSource = remembered as MutableInteractionSource
        // indication = null is what suppresses the ripple.
        val result = modifier.composed(
            factory = TopBarItemNoRippleClickableFactory(
                clickThrottle = enabledThrottle,
                throttleDuration = 300,
                enabled = enabled,
                interactionSource = interactionSource,
                indication = null,
                vm = vm,
                node = node,
                uiState = uiState
            )
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return result
    }

}
