/*
 * Checks by equality whether a transition segment runs between the given initial and target
 * states.
 */
package unnamed

import androidx.compose.animation.core.Transition

fun Transition.Segment<*>.matchesStates(initialState: Any?, targetState: Any?) =
    initialState == this.initialState && targetState == this.targetState

fun Transition.Segment<*>.isTransitionBetween(initialState: Any?, targetState: Any?) =
    matchesStates(initialState, targetState)
