/*
 * Holds a progress value plus flags for warning and completion animations.
 */
package unnamed

data class Progress(
    val progress: Float,
    val showWarnAnimation: Boolean,
    val showCompleteAnimation: Boolean,
)
