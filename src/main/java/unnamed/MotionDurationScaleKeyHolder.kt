/*
 * Returns the shared MotionDurationScale context key; the argument is ignored, so every call
 * yields the same key.
 */
package unnamed

import androidx.compose.ui.MotionDurationScale

import kotlin.coroutines.CoroutineContext

object MotionDurationScaleKeyHolder {

    /**
     * Returns the instance of the [MotionDurationScale]'s [CoroutineContext.Key].
     */
    @JvmStatic
    fun getDurationScaleKey(
        motionDurationScale: MotionDurationScale
    ): CoroutineContext.Key<*> = MotionDurationScale.Key
}
