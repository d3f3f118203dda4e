/*
 * Pairs a line's space width with per-character right-edge x positions.
 */
package unnamed

data class LineTextInfo(val spaceWidth: Float, val charRightXMap: Map<String, Float>)
