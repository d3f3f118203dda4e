package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.ui.platform.ViewConfiguration

// Short gesture timeouts; the touch slop is taken from the given configuration.
class LightDragViewConfiguration(viewConfiguration: ViewConfiguration) : ViewConfiguration {
	override val doubleTapMinTimeMillis: Long = 100
	override val doubleTapTimeoutMillis: Long = 100
	/**
	 * Long press is recognised after 100 ms, so gestures gated on it start almost at once.
	 */
	override val longPressTimeoutMillis: Long = 100
	override val touchSlop: Float = viewConfiguration.touchSlop
}
