package com.beltezo.cloud.ui.report.screen

import androidx.compose.runtime.MutableState

/** Marks the list as scrolled to its end. */
internal class SetAtEndSuspend(
    private val atEnd: MutableState<Boolean>
) {

    suspend operator fun invoke() {
        // Only ever sets true; nothing here resets the flag.
        atEnd.value = true
    }
}
