/*
 * Singleton factory that returns a new Compose MutableState holding false on every call.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object IsInMaxHeightFactory : () -> MutableState<Boolean> {

    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }

}
