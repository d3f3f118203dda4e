/*
 * Builds a clickable modifier whose click handler is a ThrottleClickAction. That handler gets a
 * remembered flag, a remembered nullable holder and a coroutine scope tied to the composition. The
 * constructor fixes the interaction, indication, enabled and throttle settings, and invoking the
 * instance inside a composition applies them to the given modifier.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier

import kotlinx.coroutines.n

class ThrottleClickModifier(
	private val interactionSource: MutableInteractionSource,
	private val indication: Indication?,
	private val enabled: Boolean,
	private val enabledThrottle: Boolean,
	private val throttleTime: Long,
	private val onClear: () -> Unit
) {
	@Composable
	operator fun invoke(modifier: Modifier): Modifier {
		// Remembered, so the flag keeps its value across recompositions instead of resetting every
		// time invoke runs.
		val isThrottle = remember { mutableStateOf(false)  }
		val coroutineScope = rememberCoroutineScope()
		val job = remember {
			mutableStateOf<n?>(null)
		}
		return modifier.clickable(
			interactionSource = interactionSource,
			indication = indication,
			enabled = enabled,
			onClick = ThrottleClickAction(
				enabledThrottle = enabledThrottle,
				coroutineScope = coroutineScope,
				throttleTime = throttleTime,
				isThrottle = isThrottle,
				job = job,
				onClear = onClear
			)
		)
	}
}
