/*
 * Carries a loaded drawable, whether it was sampled and its Coil data source as an ImageResult
 * that compares by value.
 */
package unnamed

import android.graphics.drawable.Drawable
import coil.decode.DataSource

class DrawableResult2(
    val drawable: Drawable,
    val isSampled: Boolean,

    val dataSource: DataSource,
) : ImageResult() {

    override fun equals(other: Any?): Boolean =
        this === other ||
                other is DrawableResult2 &&
                drawable == other.drawable &&
                isSampled == other.isSampled &&
                dataSource == other.dataSource

    /**
     * Combines drawable, isSampled and dataSource with factor 31, the same three fields equals
     * checks.
     */
    override fun hashCode(): Int {
        return 31 * (31 * drawable.hashCode() + isSampled.hashCode()) + dataSource.hashCode()
    }
}
