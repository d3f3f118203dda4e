/*
 * Callback that receives a possibly null Bitmap together with a loaded flag.
 */
package unnamed

import android.graphics.Bitmap

interface BitmapCallback2 {
    fun onBitmapReady(bitmap: Bitmap?, loaded: Boolean)
}
