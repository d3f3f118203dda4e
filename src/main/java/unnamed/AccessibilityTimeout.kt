/*
 * Extends the Compose AccessibilityManager with a shorthand that passes the timeout and content
 * flags through unchanged and returns the recommended timeout.
 */
package unnamed

import androidx.compose.ui.platform.AccessibilityManager

/**
 * Calls [AccessibilityManager.calculateRecommendedTimeoutMillis], with each content flag defaulting to false.
 */
fun AccessibilityManager.getRecommendedTimeoutMillis(
    originalTimeoutMillis: Long,
    containsIcons: Boolean = false,
    containsText: Boolean = false,
    containsControls: Boolean = false
): Long {
    return calculateRecommendedTimeoutMillis(
        originalTimeoutMillis,
        containsIcons,
        containsText,
        containsControls
    )
}
