/*
 * Click handler that sets the shared at-end state to true via SetAtEndSuspend.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Sets the at-end flag in the given scope. */
internal class AtEndCheckClick(
    private val coroutineScope: CoroutineScope,
    private val atEnd: MutableState<Boolean>
): () -> Unit {

    override fun invoke() {
        // invoke returns immediately; the flag is set inside the launched coroutine.
        coroutineScope.launch {
            SetAtEndSuspend(atEnd).invoke()
        }
    }
}
