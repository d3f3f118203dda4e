/*
 * Turns a nullable Drawable into a Bitmap: null stays null, a BitmapDrawable hands back its own
 * bitmap, and any other drawable is drawn onto a new one.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

val Drawable?.toBitmap: Bitmap?
    get() {
        if (this == null) {
            return null
        }
        if (this is BitmapDrawable) {
            return this.getBitmap()
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects sides below 1,
        // so each side is clamped to at least 1.
        val width = this.getIntrinsicWidth().coerceAtLeast(1)
        val height = this.getIntrinsicHeight().coerceAtLeast(1)
        // Opaque drawables use RGB_565 and others keep alpha.
        val bitmap = Bitmap.createBitmap(width, height, if (this.getOpacity() != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        this.setBounds(0, 0, width, height)
        this.draw(canvas)
        return bitmap
    }
