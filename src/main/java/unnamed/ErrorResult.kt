/*
 * Image result for a failed request, holding an optional drawable, the request and the throwable.
 */
package unnamed

import android.graphics.drawable.Drawable
import coil.request.ImageRequest

class ErrorResult(
    override val drawable: Drawable?,
    override val request: ImageRequest,
    val throwable: Throwable

) : ImageSource3(){

    /**
     * Equal only when the drawable, request and throwable are all equal; hashCode combines the
     * same three, with a null drawable counting as 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorResult) return false
        return drawable == other.drawable &&
                request == other.request &&
                throwable == other.throwable

    }

    override fun hashCode(): Int {
        var result = drawable?.hashCode() ?: 0
        result = 31 * result + request.hashCode()
        result = 31 * result + throwable.hashCode()
        return result
    }
}
