package unnamed

/**
 * A packed ARGB colour (0xAARRGGBB in a Long) as it shows while pressed: its alpha scaled by
 * [pressedAlpha]. Unpressed, the colour is returned as it is.
 */
fun Long.pressedColor(isPressed: Boolean, pressedAlpha: Float): Long {
    if (!isPressed) return this
    val alpha = ((this shr 24) and 0xFF) * pressedAlpha
    return (this and 0xFFFFFFL) or (Math.round(alpha).toLong().coerceIn(0L, 255L) shl 24)
}
