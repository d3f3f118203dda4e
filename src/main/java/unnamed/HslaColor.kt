/*
 * Holds an HSLA colour as four floats; toString joins them with slashes.
 */
package unnamed

data class HslaColor(
    val hue: Float,
    val saturation: Float,
    val lightness: Float,
    val alpha: Float
) {
    override fun toString(): String {
        return "${hue}º / $saturation / $lightness / $alpha"
    }
}
