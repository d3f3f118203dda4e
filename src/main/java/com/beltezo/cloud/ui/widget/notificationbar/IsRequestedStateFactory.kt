/*
 * Supplies a fresh Boolean Compose state, initially false, on each call.
 */
package com.beltezo.cloud.ui.widget.notificationbar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val IsRequestedStateFactory: () -> MutableState<Boolean> = {
    mutableStateOf(false)
}
