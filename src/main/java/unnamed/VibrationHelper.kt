package unnamed

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * Short haptic tick for drag-and-drop lists (drag start and drop).
 */
object VibrationHelper {

    private const val DURATION_MS = 100L

    fun vibrate(vibrator: Vibrator) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(DURATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(DURATION_MS)
        }
    }
}
