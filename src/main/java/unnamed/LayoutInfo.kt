package unnamed

/**
 * Offset and size of a laid-out element.
 */
data class LayoutInfo(
    val xOffset: Int = 0,
    val yOffset: Int = 0,
    val width: Int = 0,
    val height: Int = 0
)
