/*
 * Wraps a fixed coil size so that every size() call returns it; equality and hashing follow that
 * size.
 */
package unnamed

class CoilSizeResolver(val size: coil.size.e) : SizeProvider {

    override suspend fun size(): coil.size.e = size

    override fun equals(other: Any?) = this === other || other is CoilSizeResolver && size == other.size

    override fun hashCode() = size.hashCode()
}
