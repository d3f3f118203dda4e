/*
 * Decides whether a Coil size is large enough, and reports loading state by asking
 * CollectLoadingChecker with a null argument.
 */
package unnamed

import coil.size.Dimension
import coil.size.Size

class ImageSizeValidator(
    logger: Logger3?
) : ImageSizeGate {
    // 两个维度都须大于 MIN_SIZE，未给出像素值的维度按 Int.MAX_VALUE 处理
    override fun isSufficient(size: Size): Boolean {
        // For example, pixels 150 and 80 fail, while 150 with the other dimension not in pixels
        // passes.
        return ((size.d() as? Dimension.Pixels)?.a ?: Int.MAX_VALUE) > MIN_SIZE &&
            ((size.c() as? Dimension.Pixels)?.a ?: Int.MAX_VALUE) > MIN_SIZE
    }

    override fun isLoaded(): Boolean {
        return CollectLoadingChecker.isCollectLoading(null)
    }

    companion object {
        private const val MIN_SIZE = 100
    }

}
