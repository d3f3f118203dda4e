/*
 * Passes a measured size on, the width to setStateIndex and then the height to setStateFlag.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.ui.unit.IntSize

object TagManagerSizeListener : (IntSize) -> Unit {
	override fun invoke(p1: IntSize) {
		setStateIndex(p1.width)
		setStateFlag(p1.height)
	}
}
