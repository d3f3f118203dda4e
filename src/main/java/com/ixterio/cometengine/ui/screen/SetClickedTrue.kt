/*
 * Click handler that sets the shared clicked state to true to mark a click.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState

private class SetClickedTrue(private val clicked: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        clicked.value = true
    }
}
