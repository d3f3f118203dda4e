/*
 * Supplies a fresh Boolean Compose state, starting at false, on every call.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val PrepareRemovingInitializer: () -> MutableState<Boolean> = {
    mutableStateOf(false)
}
