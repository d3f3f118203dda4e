package unnamed

import androidx.compose.ui.platform.ClipboardManager

/**
 * Returns true when the clipboard holds non-empty text.
 */
fun hasText(manager: ClipboardManager): Boolean {
    val text = manager.getText()
    // Null and empty text both count as no text.
    return text != null && text.length > 0
}
