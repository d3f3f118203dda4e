package com.beltezo.cloud.ui.widget.notificationbar

/**
 * Shared no-op Boolean callback for when no toggle handler is needed.
 */
object NotificationBarToggle : (Boolean) -> Unit {
    // Default callback that ignores the value.
    override fun invoke(value: Boolean) {
    }
}
