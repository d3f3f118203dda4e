/*
 * Helpers for bitmap memory size and config. The byte count falls back to an estimate when the
 * platform call throws. safeConfig maps a null config to ARGB_8888, and sanitizeConfig does the
 * same for a null or hardware config.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Build

val Bitmap.allocationByteCountCompat: Int
    get() {
        check(!isRecycled) {
            "Cannot obtain size for recycled bitmap: $this [$width x $height] + $config"
        }

        return try {
            allocationByteCount
        } catch (e: Exception) {
            // Estimate from dimensions: a 100×50 RGB_565 bitmap gives 100 × 50 × 2 = 10,000 bytes.
            width * height * config!!.bytesPerPixel
        }
    }

val Bitmap.Config.bytesPerPixel: Int
    get() = when {
        this == Bitmap.Config.ALPHA_8 -> 1
        this == Bitmap.Config.RGB_565 || this == Bitmap.Config.ARGB_4444 -> 2
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this == Bitmap.Config.RGBA_F16 -> 8
        else -> 4
    }

val Bitmap.safeConfig: Bitmap.Config
    get() = config ?: Bitmap.Config.ARGB_8888

val Bitmap.Config.isHardware: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this == Bitmap.Config.HARDWARE

val Bitmap.Config?.sanitizeConfig: Bitmap.Config
    get() = if (this == null || isHardware)
        Bitmap.Config.ARGB_8888
    else
        this
