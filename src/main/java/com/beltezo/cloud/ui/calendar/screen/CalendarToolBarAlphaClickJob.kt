package com.beltezo.cloud.ui.calendar.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Releases the click throttle once throttleTime has passed
class CalendarToolBarAlphaClickJob(
    private val throttleTime: Long,
    private val clicked: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the flag was already cleared, there is nothing to release.
        if (readClicked(clicked)) {
            delay(throttleTime)
            // Not reached if a newer click cancels this job during the delay.
            writeClicked(clicked, false)
        }
    }
}

/** The click flag's state accessors (private to the screen, as the lifted job calls them). */
private fun readClicked(clicked: MutableState<Boolean>): Boolean = clicked.value

private fun writeClicked(clicked: MutableState<Boolean>, value: Boolean) {
    clicked.value = value
}
