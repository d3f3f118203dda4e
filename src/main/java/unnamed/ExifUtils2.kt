/*
 * Orientation helpers for Coil decoding. Any positive rotation counts as rotated, and only 90 and
 * 270 degrees count as swapped. The policy decides whether EXIF orientation applies, with
 * RESPECT_PERFORMANCE limiting it to JPEG, WebP, HEIC and HEIF.
 */
package unnamed

import coil.decode.ExifOrientationPolicy

internal val ImageOrientation.isRotated: Boolean get() = rotationDegrees > 0

internal val ImageOrientation.isSwapped: Boolean get() = when (rotationDegrees) {
    90, 270 -> true
    else -> false
}

internal fun ExifOrientationPolicy.isOrientationRespected(mimeType: String?): Boolean = when (this) {
    ExifOrientationPolicy.RESPECT_PERFORMANCE -> mimeType != null && SUPPORTED_MIME_TYPES.contains(mimeType)
    ExifOrientationPolicy.RESPECT_ALL -> true
    ExifOrientationPolicy.IGNORE -> false
}

private val SUPPORTED_MIME_TYPES = setOf(
    "image/jpeg",
    "image/webp",
    "image/heic",
    "image/heif"
)
