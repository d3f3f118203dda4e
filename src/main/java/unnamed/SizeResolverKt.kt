/*
 * Returns a CoilSizeResolver built from the given size.
 */
package unnamed

import coil.size.e

fun createSizeResolver(size: e): SizeResolver {
    return CoilSizeResolver(size)
}
