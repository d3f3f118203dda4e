/*
 * A callback that does nothing, usable wherever a () -> Unit is required.
 */
package com.ixterio.compose.components

internal object FunctionItemCardWithTitleLayoutAction : () -> Unit {
    override fun invoke() {
        /* no-op */
    }
}
