/*
 * Copies the animated float into the graphics layer's Z rotation each time the layer block runs.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class RotationLayerBlock(
	private val rotationAnim: State<Float>
) : (GraphicsLayerScope) -> Unit {
	override fun invoke(p1: GraphicsLayerScope) {
		p1.rotationZ = rotationAnim.value
	}
}
