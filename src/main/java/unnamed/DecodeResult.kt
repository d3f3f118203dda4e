/*
 * Result carrying a decoded image source, its MIME type and its data source, compared by value.
 */
package unnamed

import coil.decode.DataSource
import coil.decode.ImageSource

class DecodeResult(
    val source: ImageSource,
    val mimeType: String?,
    val dataSource: DataSource,
) : FetchResult() {

    /**
     * Equal only when all three fields are equal. A null mimeType matches only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is DecodeResult &&
            source == other.source &&
            mimeType == other.mimeType &&
            dataSource == other.dataSource
    }

    /**
     * Hash with multiplier 31 over the same fields that equals uses, with a null mimeType counted
     * as 0.
     */
    override fun hashCode(): Int {
        var result = source.hashCode()
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + dataSource.hashCode()
        return result
    }
}
