/*
 * Supplies a fresh integer Compose state, starting at zero, on every call.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val ModuleHeightPxInitializer: () -> MutableState<Int> = {
    mutableStateOf(0)
}
