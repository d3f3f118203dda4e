/*
 * Load callback that also supplies a non-null Drawable icon.
 */
package unnamed

import android.graphics.drawable.Drawable

interface DrawableIconProvider : LoadCallback2 {
    fun getIcon(): Drawable
}
