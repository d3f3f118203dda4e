/*
 * When the clicked flag is set, suspends for throttleTime milliseconds and then clears it;
 * otherwise returns at once.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.audit

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun throttleClick(throttleTime: Long, clicked: MutableState<Boolean>) {
	if (clicked.value) {
		delay(throttleTime)
		clicked.value = false
	}
}
