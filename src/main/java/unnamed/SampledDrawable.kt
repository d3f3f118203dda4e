/*
 * Pairs a drawable with a flag telling whether it was sampled. Equality uses the drawable's own
 * equals plus the flag, and hashCode combines the same two.
 */
package unnamed

import android.graphics.drawable.Drawable

class SampledDrawable(val drawable: Drawable, val isSampled: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return (other as? SampledDrawable)?.let {
            drawable == it.drawable && isSampled == it.isSampled
        } ?: false
    }

    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + isSampled.hashCode()
        return result
    }

}
