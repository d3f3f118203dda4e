/*
 * Defines a no-op time-selection callback that ignores both of its arguments.
 */
package com.ixterio.compose.components

internal object SelectTimeCardLambda : (Boolean, Long) -> Unit {
    override fun invoke(isToday: Boolean, selectedMillis: Long) {}
}
