package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.TextToolbar

/**
 * Shows the toolbar menu for [rect]; every callback that is left out is passed on as null.
 */
fun TextToolbar.showMenuWithDefaults(
    rect: Rect,
    onCopyRequested: (() -> Unit)? = null,
    onPasteRequested: (() -> Unit)? = null,
    onCutRequested: (() -> Unit)? = null,
    onSelectAllRequested: (() -> Unit)? = null
) {
    // Callbacks go in showMenu's order: copy, paste, cut, select all.
    showMenu(rect, onCopyRequested, onPasteRequested, onCutRequested, onSelectAllRequested)
}
