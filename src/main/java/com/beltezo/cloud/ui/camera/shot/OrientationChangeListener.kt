/*
 * Maps device orientation degrees to an ImageCapture target rotation and to a UI angle kept in
 * shared state. In TicketScan mode it launches showToast on scope when the angle becomes 270 or
 * 90.
 */
package com.beltezo.cloud.ui.camera.shot

import android.content.Context
import android.view.OrientationEventListener
import android.view.Surface
import androidx.camera.core.ImageCapture
import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.camera.CameraShotMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 方向监听器
 */
class OrientationChangeListener(
    context: Context,
    private val capture: ImageCapture,
    private val mode: CameraShotMode,
    private val scope: CoroutineScope,
    private val rotation: MutableState<Float>,
    private val showToast: suspend () -> Unit,
) : OrientationEventListener(context) {

    override fun onOrientationChanged(orientation: Int) {
        // Tilting to 100 degrees yields ROTATION_270. Out-of-range input, such as
        // ORIENTATION_UNKNOWN (-1), keeps the current target rotation.
        val rotation = when (orientation) {
            in 45..134 -> Surface.ROTATION_270
            in 135..224 -> Surface.ROTATION_180
            in 225..314 -> Surface.ROTATION_90
            in 315..359, in 0..44 -> Surface.ROTATION_0
            else -> capture.targetRotation
        }
        capture.targetRotation = rotation
        this.rotation.apply {
            // The bands for 180 and 0 are narrower than above, so input such as 150 keeps the
            // previous angle while the capture already uses ROTATION_180.
            value = when (orientation) {
                in 45..134 -> {
                    //旋转270度的时候澄清一次提示
                    if (mode == CameraShotMode.TicketScan && value != 270f) {
                        // Fires only on the change into 270, because the check reads the angle
                        // before it is replaced.
                        scope.launch {
                            showToast()
                        }
                    }
                    270f
                }

                in 225..314 -> {
                    //旋转90度的时候澄清一次提示
                    if (mode == CameraShotMode.TicketScan && value != 90f) {
                        scope.launch {
                            showToast()
                        }
                    }
                    90f
                }

                in 170..190 -> 180f
                in 0..10, in 350..359 -> 0f
                else -> value
            }
        }
    }
}
