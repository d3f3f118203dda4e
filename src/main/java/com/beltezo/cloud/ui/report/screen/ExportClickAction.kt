/*
 * Returns a lambda that sets the shared clicked flag to true before calling onClick.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.runtime.MutableState

internal fun exportClickAction(onClick: () -> Unit, clicked: MutableState<Boolean>): () -> Unit {
    return {
        clicked.value = true
        onClick()
    }
}
